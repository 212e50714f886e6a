/*
 * Checks jsmethod_play and the calls that act on a playing player. These cover placing the player
 * in the page's window at a rect, full screen, music with no view, switching the url or url list
 * on the same player, the index rules for singlePageModule and isMultiWindow, and the errors for a
 * missing url or index. Every play goes through play() in ModuleTestBase, which idles 200 ms so
 * VIDEO, ten seconds of registered media, is prepared before the asserts run.
 */
package com.britezo.baidu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.britezo.baidu.ui.PlayerPublicData;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class PlayTest extends ModuleTestBase {
    private static final String OTHER = "http://media.test/b.mp4";

    @Test
    public void playsVideoInPageAtRect() throws Exception {
        // The rect's w becomes the root view's layout width, and its y becomes the top margin
        // inside the page's RelativeLayout window.
        Call c = play("rect:{x:10,y:20,w:300,h:200}");
        assertEquals(0, c.last().getInt("index"));
        View root = PlayerPublicData.obtain().getViewArray().get(0).getRootView();
        assertSame(web.getWindow(), root.getParent());
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) root.getLayoutParams();
        assertEquals(300, rlp.width);
        assertEquals(20, rlp.topMargin);
        // After one second of simulated time the position must have moved at least that far, and
        // play must have told the page to keep the screen on.
        idle(1000);
        assertTrue(position() >= 1000);
        assertTrue(web.getScripts().contains("api.setKeepScreenOn({ keepOn: true });"));
    }

    @Test
    public void playsVideoInFullScreenWithEnableFull() throws Exception {
        // With enableFull the player starts in full screen: the Activity is asked for landscape
        // and the page is told to go full screen.
        play("enableFull:true");
        Call full = call("{}");
        module.jsmethod_isFullScreen(full);
        assertTrue(full.last().getBoolean("status"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(web.getScripts().contains("api.setFullScreen({fullScreen: true});"));
    }

    @Test
    public void playsMusicWithoutAWindowView() throws Exception {
        // Music still gets a player and a root view at index 0, but the root is never added to the
        // window; playback advances all the same.
        Call c = play("isPlayMusic:true");
        assertEquals(0, c.last().getInt("index"));
        assertNull(PlayerPublicData.obtain().getViewArray().get(0).getRootView().getParent());
        assertEquals(0, web.getWindow().getChildCount());
        idle(500);
        assertTrue(position() >= 500);
    }

    @Test
    public void playUrlPlaysTheNewUrlOnTheSamePlayer() throws Exception {
        // OTHER is three seconds long against ten for VIDEO, so a duration of 3000 after playUrl
        // shows the new url is loaded. A single child in the window shows that no second player
        // view was made.
        media(OTHER, 3000);
        play("");
        Call c = call("{url:'" + OTHER + "'}");
        module.jsmethod_playUrl(c);
        idle(200);
        Call d = call("{}");
        module.jsmethod_getDuration(d);
        assertEquals(3000, d.last().getLong("duration"));
        assertEquals(1, web.getWindow().getChildCount());
    }

    @Test
    public void updateUrlDatasSwapsTheListWhilePlaybackGoesOn() throws Exception {
        play("");
        // A position of at least 500 ms after updateUrlDatas shows that swapping the list did not
        // restart playback.
        idle(500);
        Call c = call("{urlDatas:[{name:'hd',url:'" + OTHER + "'}]}");
        module.jsmethod_updateUrlDatas(c);
        assertTrue(c.last().getBoolean("status"));
        assertTrue(position() >= 500);
    }

    @Test
    public void singlePageSharedAndMultiWindowRules() throws Exception {
        // A single-page player answers with index 9999, and a second single-page play leaves one
        // view in the window rather than two. Without isMultiWindow, two plain plays share one
        // entry in the view list.
        assertEquals(9999, play("singlePageModule:true").last().getInt("index"));
        play("singlePageModule:true");
        assertEquals(1, web.getWindow().getChildCount());
        play("");
        play("");
        assertEquals(1, PlayerPublicData.obtain().getViewArray().size());
        // After init turns on isMultiWindow, the next play gets index 1. Stopping index 0 does not
        // free that index: the play after it still gets 2, while the view list holds two players.
        module.jsmethod_init(call("{isMultiWindow:true}"));
        Call second = play("");
        assertEquals(1, second.last().getInt("index"));
        module.jsmethod_stop(call("{index:0}"));
        assertEquals(2, play("").last().getInt("index"));
        assertEquals(2, PlayerPublicData.obtain().getViewArray().size());
    }

    @Test
    public void indexAndUrlRules() throws Exception {
        // A play without a url and a pause without an index each get their own message. A urlDatas
        // list whose first url is empty, sent with key 1, gets yet another message.
        assertEquals("播放地址不能为空", msg(module::jsmethod_play, "{}"));
        assertEquals("index not find", msg(module::jsmethod_pause, "{}"));
        assertEquals("接口操作太频繁了", msg(module::jsmethod_play, "{urlDatas:[{url:''},{url:'" + VIDEO + "'}],key:1}"));
        play("");
        // After one play, index 1 has no player behind it, so pause answers with a message instead
        // of acting.
        assertEquals("请先调用播放接口", msg(module::jsmethod_pause, "{index:1}"));
        // No media is registered for this url, so the player cannot open it. playError fires once,
        // during the play call itself, with no idle needed.
        Call unknown = call("{url:'http://media.test/none.mp4'}");
        List<JSONObject> errors = listen("playError");
        module.jsmethod_play(unknown);
        assertEquals(1, errors.size());
    }
}
