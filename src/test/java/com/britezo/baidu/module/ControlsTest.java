/*
 * Drives the built-in player controls by view id, by tap and by drag, and checks the events
 * raised, the playback state and which controls are shown. tap asserts that a view is shown before
 * clicking it, so each tap also checks visibility. tapPlayer is a zero-length drag at (160, 150)
 * on the controls layer. idle(400) after a tap lets the tap be reported as a click or a double
 * click, and idle(6000) lets the controls hide by themselves.
 */
package com.britezo.baidu.module;

import static com.britezo.baidu.ui.R.id.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ControlsTest extends ModuleTestBase {
    private View v(int id) {
        return activity.findViewById(id);
    }

    private void tap(int id) {
        // performClick fires even on a hidden view, so this assert makes sure the button is really
        // on screen.
        assertTrue(v(id).isShown());
        v(id).performClick();
    }

    private void tapPlayer() {
        // Start and end at the same point make the drag a plain tap.
        drag(v(bdp_controls), 160, 150, 160, 150);
    }

    private List<JSONObject> tapFor(String name, String extra, int id) throws Exception {
        // The listener is registered before play, so events raised during play are caught too.
        List<JSONObject> r = listen(name);
        play(extra);
        tap(id);
        return r;
    }

    @Test
    public void playButtonStarts() throws Exception {
        // With autoplay off, the play button starts playback and reports index 0 for the first
        // player.
        assertEquals(0, tapFor("play", "isAutoPlay:false", bdp_play).get(0).getInt("index"));
        idle(1000);
        assertTrue(position() >= 1000);
    }

    @Test
    public void pauseButtonPauses() throws Exception {
        // With default autoplay, the same button pauses instead.
        assertEquals(1, tapFor("pause", "", bdp_play).size());
        long at = position();
        idle(1000);
        assertEquals(at, position());
    }

    @Test
    public void backButton() throws Exception {
        assertEquals(1, tapFor("backBtn", "isBackBtn:true", bdp_back).size());
    }

    @Test
    public void fullButton() throws Exception {
        assertEquals(1, tapFor("full", "", bdp_full).size());
    }

    @Test
    public void fullButtonInFullScreenLeaves() throws Exception {
        // The first tap enters full screen and the second leaves it, raising one unfull event.
        List<JSONObject> r = tapFor("unfull", "", bdp_full);
        tap(bdp_full);
        assertEquals(1, r.size());
    }

    @Test
    public void shareMoreCastButtons() throws Exception {
        assertEquals(1, tapFor("fenxiangClick", "isSmallShowFenxiang:true", bdp_share).size());
        assertEquals(1, tapFor("moreClick", "isSmallShowMore:true", bdp_more).size());
        assertEquals(1, tapFor("toupingClick", "isSmallShowTouping:true", bdp_cast).size());
    }

    @Test
    public void episodeNextPreviousButtons() throws Exception {
        assertEquals(1, tapFor("xuanjiClick", "enableFull:true,isShowXuanji:true", bdp_xuanji).size());
        assertEquals(1, tapFor("nextClick", "enableFull:true,isShowNext:true", bdp_next).size());
        assertEquals(1, tapFor("preClick", "enableFull:true,isShowPre:true", bdp_pre).size());
    }

    @Test
    public void choosingQualitySwitches() throws Exception {
        String e = "{name:'SD',url:'" + VIDEO + "'}";
        List<JSONObject> r = tapFor("onChangeQxd", "isSmallShowQxd:true,urlDatas:[" + e + "," + e + "]", bdp_qxd);
        ((ViewGroup) v(bdp_list)).getChildAt(1).performClick();
        assertEquals(1, r.get(0).getInt("key"));
    }

    @Test
    public void tapAndDoubleTap() throws Exception {
        List<JSONObject> clicks = listen("click");
        List<JSONObject> doubles = listen("doubleClick");
        play("");
        tapPlayer();
        idle(400);
        assertEquals(1, clicks.size());
        tapPlayer();
        idle(100);
        tapPlayer();
        idle(400);
        assertEquals(1, doubles.size());
        // Two taps 100 ms apart make one double click and add no click to the single tap counted
        // earlier.
        assertEquals(1, clicks.size());
    }

    @Test
    public void tapHidesAndShowsControls() throws Exception {
        List<JSONObject> hidden = listen("hideControl");
        play("");
        // Registered after play, so only the show caused by the second tap is counted.
        List<JSONObject> shown = listen("showControl");
        tapPlayer();
        idle(400);
        assertEquals(1, hidden.size());
        assertFalse(v(bdp_bottom).isShown());
        tapPlayer();
        idle(400);
        assertEquals(1, shown.size());
        assertTrue(v(bdp_bottom).isShown());
    }

    @Test
    public void smallAndFullSets() throws Exception {
        module.jsmethod_init(call("{isShowBottomBtn:true}"));
        play("isShowFenxiang:true,isShowXuanji:true,isSmallImmerse:true");
        // These buttons are hidden in the small player and shown once the full button has been
        // tapped.
        int[] fullOnly = {bdp_back, bdp_share, bdp_xuanji, bdp_qxd, bdp_lock};
        for (int id : fullOnly)
            assertFalse(v(id).isShown());
        // In small immersive mode the top bar is padded; in full screen the padding drops to 0 and
        // the decor view is set to full screen.
        assertTrue(v(bdp_top).getPaddingTop() > 0);
        tap(bdp_full);
        // Leaves time for the switch to full screen to finish.
        idle(600);
        for (int id : fullOnly)
            assertTrue(v(id).isShown());
        assertEquals(0, v(bdp_top).getPaddingTop());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void immersivePageStatusBarFollowsControlsInFullScreen() throws Exception {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        play("");
        tap(bdp_full);
        // The page's full-screen script is not sent on the tap itself; after the 6 s auto-hide it
        // is sent once with true.
        assertFalse(web.getScripts().stream().anyMatch(s -> s.startsWith("api.setFullScreen")));
        idle(6000);
        assertEquals(List.of("api.setFullScreen({fullScreen: true});"), web.getScripts().stream().filter(s -> s.startsWith("api.setFullScreen")).toList());
        tapPlayer();
        idle(400);
        // Tapping brings the controls back and sends the script with false.
        assertTrue(web.getScripts().contains("api.setFullScreen({fullScreen: false});"));
    }

    @Test
    public void lockKeepsControlsHidden() throws Exception {
        play("enableFull:true");
        tap(bdp_lock);
        assertFalse(v(bdp_bottom).isShown());
        tapPlayer();
        idle(400);
        // While locked, each tap only toggles the lock button, and the top bar stays hidden
        // throughout.
        assertFalse(v(bdp_lock).isShown());
        tapPlayer();
        idle(400);
        assertTrue(v(bdp_lock).isShown());
        assertFalse(v(bdp_top).isShown());
        tap(bdp_lock);
        // Unlocking brings the bottom bar back.
        assertTrue(v(bdp_bottom).isShown());
    }

    @Test
    public void liveHasNoProgressOrTimes() throws Exception {
        play("isLive:true");
        assertTrue(v(bdp_play).isShown());
        // Live playback keeps the play button but hides the progress bar and the current time.
        assertFalse(v(bdp_progress).isShown());
        assertFalse(v(bdp_current).isShown());
    }

    @Test
    public void timesAndProgressDrag() throws Exception {
        play("");
        idle(1000);
        // The 10 s test media shows a total time of 00:10 after a second.
        assertEquals("00:10", ((TextView) v(bdp_total)).getText().toString());
        float x = v(bdp_progress).getWidth() * 0.6f;
        // A tap at 60% of the bar seeks to about 6000 ms; the assert only needs more than 4000.
        drag(v(bdp_progress), x, 5, x, 5);
        idle(10);
        assertTrue(position() > 4000);
    }

    @Test
    public void speedListAndDefaultSpeed() throws Exception {
        play("isSmallShowSpeed:true,defaultSpeed:{speed:1.5}");
        Call c = call("{}");
        module.jsmethod_getCurrentSpeed(c);
        assertEquals(1.5, c.last().getDouble("currentSpeed"), 0);
        tap(bdp_speed);
        ViewGroup list = (ViewGroup) v(bdp_list);
        // Six speeds are listed, and the first entry sets 0.5.
        assertEquals(6, list.getChildCount());
        list.getChildAt(0).performClick();
        module.jsmethod_getCurrentSpeed(c);
        assertEquals(0.5, c.last().getDouble("currentSpeed"), 0);
    }

    @Test
    public void controlsHideAfterAWhile() throws Exception {
        play("isBackBtn:true,isLongShowBackBtn:true");
        idle(6000);
        assertFalse(v(bdp_bottom).isShown());
        assertFalse(v(bdp_title).isShown());
        // After 6 s the bottom bar and title hide, while isLongShowBackBtn keeps the back button
        // shown.
        assertTrue(v(bdp_back).isShown());
        play("isLongShowCtrol:true");
        idle(6000);
        // isLongShowCtrol keeps the bottom bar shown past the same delay.
        assertTrue(v(bdp_bottom).isShown());
    }

    @Test
    public void withoutDefaultButtonsTapsStillReported() throws Exception {
        List<JSONObject> clicks = listen("click");
        play("defaultBtn:false");
        assertFalse(v(bdp_bottom).isShown());
        tapPlayer();
        idle(400);
        assertEquals(1, clicks.size());
        // With defaultBtn off the controls stay hidden, but taps are still reported as clicks.
        assertFalse(v(bdp_bottom).isShown());
        List<JSONObject> pauses = listen("pause");
        play("isNoDefaultBtnTouch:true");
        // The point over the play button in controls-layer coordinates: the bottom bar's top plus
        // the button's top within it, plus 5.
        float x = v(bdp_play).getLeft() + 5, y = v(bdp_bottom).getTop() + v(bdp_play).getTop() + 5;
        drag(v(bdp_controls), x, y, x, y);
        idle(400);
        assertEquals(0, pauses.size());
        // With isNoDefaultBtnTouch, the touch over the play button does not pause and counts as
        // the second click.
        assertEquals(2, clicks.size());
    }
}
