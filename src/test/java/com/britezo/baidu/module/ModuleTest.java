/*
 * Checks the module's page-level calls through the simulated page of ModuleTestBase: the access
 * key, how init copies its files and the multi-window flag into the shared PlayerPublicData, event
 * listeners, onClean, and how player events reach the page. Each test starts after setUpPage,
 * where init with no params has already run and VIDEO is registered as ten seconds of media. As a
 * result, play("") gives a prepared player at index 0 once its 200 ms idle has passed.
 */
package com.britezo.baidu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.britezo.baidu.ui.PlayerPublicData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class ModuleTest extends ModuleTestBase {

    @Test
    public void setAccessKeySetsTheSdkKey() throws Exception {
        // An empty params object gets an error result whose msg is checked, and only then does a
        // valid call set the key.
        assertEquals("accessKey不能为空", msg(module::jsmethod_setAccessKey, "{}"));
        Call c = call("{accessKey:'ak-1'}");
        module.jsmethod_setAccessKey(c);
        assertTrue(c.last().getBoolean("status"));
        assertEquals("ak-1", BDCloudMediaPlayer.getAK());
    }

    @Test
    public void initCopiesItsFilesToTheCacheForEveryPlayer() throws Exception {
        File logo = new File(module.makeRealPath("widget://res/logo.png"));
        logo.getParentFile().mkdirs();
        Files.write(logo.toPath(), new byte[]{1, 2, 3});
        module.jsmethod_init(call("{logo:'widget://res/logo.png',isMultiWindow:true}"));
        assertEquals(module.makeRealPath("cache://logo.png"), PlayerPublicData.logoRight1);
        assertTrue(new File(PlayerPublicData.logoRight1).isFile());
        assertTrue(PlayerPublicData.mIsMultiWindow);
        // A second init with no params must reset both shared fields, so the static state of
        // PlayerPublicData keeps nothing from the first call.
        module.jsmethod_init(call("{}"));
        assertEquals("", PlayerPublicData.logoRight1);
        assertFalse(PlayerPublicData.mIsMultiWindow);
    }

    @Test
    public void addAndRemoveEventListener() throws Exception {
        // Two listeners are added for the same name; only the later one receives events, so the
        // earlier list stays empty.
        List<JSONObject> first = listen("onPrepared");
        List<JSONObject> second = listen("onPrepared");
        play("");
        assertTrue(first.isEmpty());
        assertEquals(0, second.get(0).getInt("index"));
        // Removing by name stops delivery: the second play adds nothing, and the list keeps its
        // single event.
        module.jsmethod_removeEventListener(call("{name:'onPrepared'}"));
        play("");
        assertEquals(1, second.size());
    }

    @Test
    public void onCleanRemovesThePagesPlayers() throws Exception {
        // onClean must take a single-page player out of the page's window, and an ordinary player
        // out of the view list of PlayerPublicData.
        play("singlePageModule:true");
        module.onClean();
        assertEquals(0, web.getWindow().getChildCount());
        play("");
        module.onClean();
        assertEquals(0, PlayerPublicData.obtain().getViewArray().size());
    }

    @Test
    public void playerEventsReachTheirListeners() throws Exception {
        // MediaInfo(2000, 100) is two seconds of media that prepares in 100 ms, with an underrun
        // of 100 ms scheduled at 500 ms. The 700 ms idle after play runs past that underrun, so
        // buffering start and end have each fired once.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2000, 100);
        info.scheduleBufferUnderrunAtOffset(500, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), info);
        List<JSONObject> prepared = listen("onPrepared"), start = listen("bufferingStart"),
                end = listen("bufferingEnd"), done = listen("playEnd"), error = listen("playError");
        play("");
        assertEquals(1, prepared.size());
        idle(700);
        assertEquals(1, start.size());
        assertEquals(1, end.size());
        // Another 2000 ms runs past the end of the media, so playEnd fires and the last script
        // sent to the page turns keep-screen-on off.
        idle(2000);
        assertEquals(0, done.get(0).getInt("index"));
        assertTrue(web.getScripts().get(web.getScripts().size() - 1).contains("keepOn: false"));
        // The error is scheduled on the same MediaInfo, so the next play of VIDEO fails 100 ms in;
        // errCode carries the platform code, and no msg is set.
        info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        play("");
        idle(200);
        assertEquals(MediaPlayer.MEDIA_ERROR_SERVER_DIED, error.get(0).getInt("errCode"));
        assertNull(error.get(0).opt("msg"));
    }
}
