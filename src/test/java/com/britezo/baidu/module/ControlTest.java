/*
 * Tests the module's playback control methods against a player started by play, calling jsmethod_
 * entries directly and reading their callback JSON. The get and sync helpers look methods up by
 * name through reflection. get returns the last callback of an asynchronous method, and sync
 * returns the ModuleResult of the matching "Sync_sync" method. Time is moved forward with idle, so
 * positions can be compared to the exact millisecond.
 */
package com.britezo.baidu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.britezo.baidu.ui.PlayerPublicData;

import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ControlTest extends ModuleTestBase {

    /**
     * Reflection lets one helper call any getter by name; it returns the last JSON the call
     * received.
     */
    private JSONObject get(String method) throws Exception {
        Call c = call("{}");
        BDPlayModule.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, c);
        return c.last();
    }

    private JSONObject sync(String method, String json) throws Exception {
        // For example, "pause" resolves to jsmethod_pauseSync_sync, whose return value carries the
        // answer instead of a callback.
        Object r = BDPlayModule.class.getMethod("jsmethod_" + method + "Sync_sync", UZModuleContext.class).invoke(module, call(json));
        return ((ModuleResult) r).getJson();
    }

    @Test
    public void pauseAndStart() throws Exception {
        play("");
        module.jsmethod_pause(call("{}"));
        long paused = get("getCurrentPosition").getLong("currentPosition");
        idle(1000);
        // While paused the position holds still across a full second of idle time.
        assertEquals(paused, get("getCurrentPosition").getLong("currentPosition"));
        // Pausing also asks the page to stop keeping the screen on.
        assertTrue(web.getScripts().contains("api.setKeepScreenOn({ keepOn: false });"));
        module.jsmethod_start(call("{}"));
        idle(1000);
        // After start the position grows by exactly the idled 1000 ms.
        assertEquals(paused + 1000, get("getCurrentPosition").getLong("currentPosition"));
    }

    @Test
    public void seekToAndDuration() throws Exception {
        play("");
        module.jsmethod_seekTo(call("{process:4000}"));
        idle(100);
        assertEquals(10000, get("getDuration").getLong("duration"));
        // Only a lower bound is asserted, since playback may have moved on past the seek point
        // during the 100 ms idle.
        assertTrue(get("getCurrentPosition").getLong("currentPosition") >= 4000);
    }

    @Test
    public void setSpeedAndGetCurrentSpeed() throws Exception {
        play("");
        module.jsmethod_setSpeed(call("{speed:1.5}"));
        assertEquals(1.5, get("getCurrentSpeed").getDouble("currentSpeed"), 0.001);
    }

    @Test
    public void stopRemovesAndDestroysThePlayer() throws Exception {
        play("");
        module.jsmethod_stop(call("{}"));
        // stop takes the player view out of the window and forgets the player, so a later pause
        // answers "index not find".
        assertEquals(0, web.getWindow().getChildCount());
        assertEquals("index not find", get("pause").getString("msg"));
    }

    @Test
    public void setVolumeSetsTheMusicStreamByPercent() throws Exception {
        play("");
        // 150 percent is capped at the stream's maximum. 50 percent gives 50 * max / 100, for
        // example 7 when max is 15.
        module.jsmethod_setVolume(call("{volume:150}"));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        module.jsmethod_setVolume(call("{volume:50}"));
        assertEquals(50 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void setMuteSilencesThePlayer() throws Exception {
        play("isMute:true");
        // The mute option at play sets the player's volume to 0; unmuting restores 1, and muting
        // again zeroes it.
        assertEquals(0f, players.get(0).getLeftVolume(), 0f);
        module.jsmethod_setMute(call("{isMute:false}"));
        assertEquals(1f, players.get(0).getLeftVolume(), 0f);
        module.jsmethod_setMute(call("{isMute:true}"));
        assertEquals(0f, players.get(0).getRightVolume(), 0f);
    }

    @Test
    public void hidePlayerAndShowPlayer() throws Exception {
        play("");
        View root = PlayerPublicData.obtain().getViewArray().get(0).getRootView();
        module.jsmethod_hidePlayer(call("{}"));
        assertEquals(View.INVISIBLE, root.getVisibility());
        module.jsmethod_showPlayer(call("{}"));
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void cleanPlayersClearsEverySharedPlayer() throws Exception {
        // Initialising with isMultiWindow lets both plays keep a player; cleanPlayers must then
        // empty both the window and the shared list.
        module.jsmethod_init(call("{isMultiWindow:true}"));
        play("");
        play("");
        module.jsmethod_cleanPlayers(call("{}"));
        assertEquals(0, web.getWindow().getChildCount());
        assertEquals(0, PlayerPublicData.obtain().getXhList().size());
    }

    @Test
    public void fullUnfullAndIsFullScreen() throws Exception {
        play("");
        List<JSONObject> full = listen("full"), unfull = listen("unfull");
        module.jsmethod_full(call("{}"));
        assertTrue(get("isFullScreen").getBoolean("status"));
        assertEquals(1, full.size());
        // A second full call while in full screen answers with a message and raises no second full
        // event.
        assertEquals("已经是全屏", get("full").getString("msg"));
        module.jsmethod_unfull(call("{}"));
        assertFalse(get("isFullScreen").getBoolean("status"));
        assertEquals(1, unfull.size());
        // Leaving full screen puts the player back into the page window as its only child.
        assertEquals(1, web.getWindow().getChildCount());
    }

    @Test
    public void syncFormsAnswerAtOnce() throws Exception {
        // Before any play, the sync form already answers with the missing-index message rather
        // than failing.
        assertEquals("index not find", sync("pause", "{}").getString("msg"));
        play("");
        assertTrue(sync("pause", "{}").getBoolean("status"));
        assertTrue(sync("start", "{}").getBoolean("status"));
        assertTrue(sync("seekTo", "{process:2000}").getBoolean("status"));
        idle(100);
        assertTrue(sync("getCurrentPosition", "{}").getLong("currentPosition") >= 2000);
        assertEquals(10000, sync("getDuration", "{}").getLong("duration"));
        sync("setSpeed", "{speed:2}");
        assertEquals(2.0, sync("getCurrentSpeed", "{}").getDouble("currentSpeed"), 0.001);
        assertTrue(sync("setVolume", "{volume:10}").getBoolean("status"));
        assertTrue(sync("updateUrlDatas", "{urlDatas:[{url:'" + VIDEO + "'}]}").getBoolean("status"));
        // A call without urlDatas is refused with a message.
        assertEquals("urlDatas is null", sync("updateUrlDatas", "{}").getString("msg"));
    }
}
