/*
 * Tests danmu: how sendDanmu styles text and moves it right to left, how sendDanmuList paces,
 * cleans and loops, the toggle and send bar, and cleanup on stop. Frames are paused, and idle here
 * steps 10 ms at a time, so animations advance with the test clock. Entries and bar buttons are
 * found by their text with views.
 */
package com.britezo.baidu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

public class DanmuTest extends ModuleTestBase {
    /** Frames follow idle(ms) instead of running every animation to its end at once. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** In steps of 10 ms: with frames paused, a layout waiting for its frame would make one long idle skip tasks. */
    protected static void idle(long ms) {
        for (long t = 0; t < ms; t += 10)
            ModuleTestBase.idle(10);
    }

    private void list(String json) throws Exception {
        module.jsmethod_sendDanmuList(call(json));
    }

    @Test
    public void sendDanmuMovesTextFromRightToLeftThenRemovesIt() throws Exception {
        // The rect gives the player a fixed 300x200 area for the text to cross.
        play("rect:{x:0,y:0,w:300,h:200}");
        module.jsmethod_sendDanmu(call("{text:'hi',color:'#FF0000',textSize:20}"));
        TextView t = views("hi").get(0);
        // "#FF0000" reads back as the opaque color 0xFFFF0000, and textSize 20 as 20 px.
        assertEquals(0xFFFF0000, t.getCurrentTextColor());
        assertEquals(20f, t.getTextSize(), 0.1f);
        idle(100);
        float x = t.getTranslationX();
        idle(1000);
        // A smaller translationX a second later shows the text moving left.
        assertTrue(t.getTranslationX() < x);
        idle(10000);
        // About 11 s after sending, the text has been removed.
        assertTrue(views("hi").isEmpty());
    }

    @Test
    public void sendDanmuListShowsEntriesOneAfterAnother() throws Exception {
        play("rect:{x:0,y:0,w:300,h:200}");
        list("{data:[{text:'a'},{text:'b'}]}");
        idle(100);
        assertEquals(1, views("a").size());
        assertTrue(views("b").isEmpty());
        idle(800);
        // The second entry is absent at 100 ms but present by 900 ms, so entries are spaced in
        // time.
        assertEquals(1, views("b").size());
    }

    @Test
    public void cleanCacheDropsWaitingAndLoopRepeats() throws Exception {
        play("rect:{x:0,y:0,w:300,h:200}");
        list("{data:[{text:'a'},{text:'b'}]}");
        idle(100);
        // isCleanCache drops the still-waiting "b", while the looped "d" appears at least twice
        // within 3 s.
        list("{isCleanCache:true,data:[{text:'c'}]}");
        list("{isLoop:true,data:[{text:'d'}]}");
        idle(3000);
        assertTrue(views("b").isEmpty());
        assertEquals(1, views("c").size());
        assertTrue(views("d").size() >= 2);
    }

    @Test
    public void toggleAndSendButtonRaiseEvents() throws Exception {
        List<JSONObject> clicks = listen("danmuClick"), msgs = listen("sendDanmuMessage");
        play("enableFull:true,isShowDanmu:true,isOpenDanmu:false");
        module.jsmethod_sendDanmu(call("{text:'x'}"));
        assertFalse(views("x").get(0).isShown());
        // The toggle is found by its off label; clicking it reports isOpenDanmu true and reveals
        // the text sent while it was off.
        views("弹幕关").get(0).performClick();
        assertTrue(clicks.get(0).getBoolean("isOpenDanmu"));
        assertTrue(views("x").get(0).isShown());
        TextView input = views("我要吐槽...").get(0);
        input.setText("hey");
        views("发送").get(0).performClick();
        // The first send empties the input, so the second send raises no event.
        views("发送").get(0).performClick();
        assertEquals(1, msgs.size());
        assertEquals("hey", msgs.get(0).getString("data"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void barShowsOnlyInFullScreenWithIsShowDanmu() throws Exception {
        play("enableFull:true");
        assertFalse(views("发送").get(0).isShown());
        module.jsmethod_stop(call("{}"));
        play("isShowDanmu:true");
        // Neither enableFull alone nor isShowDanmu in the small player shows the bar; it appears
        // only after full.
        assertFalse(views("发送").get(0).isShown());
        module.jsmethod_full(call("{}"));
        assertTrue(views("发送").get(0).isShown());
    }

    @Test
    public void stopClearsDanmuAndStopsTheList() throws Exception {
        play("rect:{x:0,y:0,w:300,h:200}");
        list("{data:[{text:'a'},{text:'b'}]}");
        idle(100);
        ViewGroup layer = (ViewGroup) views("a").get(0).getParent();
        module.jsmethod_stop(call("{}"));
        idle(2000);
        // Two seconds after stop the layer is still empty, so the list added nothing more.
        assertEquals(0, layer.getChildCount());
    }
}
