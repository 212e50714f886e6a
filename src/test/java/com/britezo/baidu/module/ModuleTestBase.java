package com.britezo.baidu.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britezo.baidu.ui.PlayerPublicData;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A page with the module on it, the host's calls, and simulated media. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {
    protected static final String VIDEO = "http://media.test/a.mp4";
    protected Activity activity;
    protected UZWebView web;
    protected BDPlayModule module;
    /** The platform players that the module's players made, in order. */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** One call's context; it keeps every result handed to the caller. */
    protected static class Call extends UZModuleContext {
        final List<JSONObject> rets;

        Call(String json, List<JSONObject> rets) throws Exception {
            super(json, (ret, error, del) -> rets.add(error == null ? ret : error));
            this.rets = rets;
        }

        Call(String json) throws Exception {
            this(json, new ArrayList<>());
        }

        JSONObject last() {
            return rets.get(rets.size() - 1);
        }
    }

    @Before
    public void setUpPage() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new UZWebView(activity);
        module = new BDPlayModule(web);
        PlayerPublicData.obtain().cleanViewList();
        module.jsmethod_init(new Call("{}"));
        media(VIDEO, 10000);
    }

    protected static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Touches v at (x0, y0), moves to (x1, y1) and lifts there: a tap where the two are the same. */
    protected static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    protected Call call(String json) throws Exception {
        return new Call(json);
    }

    /** Adds a listener for the event name and gives the list its events arrive in. */
    protected List<JSONObject> listen(String name) throws Exception {
        Call c = call("{name:'" + name + "'}");
        module.jsmethod_addEventListener(c);
        return c.rets;
    }

    /** Makes the call with the json and gives the msg of its last result. */
    protected String msg(Consumer<UZModuleContext> method, String json) throws Exception {
        Call c = call(json);
        method.accept(c);
        return c.last().getString("msg");
    }

    /** The current position of player 0, as the page reads it. */
    protected long position() throws Exception {
        Call c = call("{}");
        module.jsmethod_getCurrentPosition(c);
        return c.last().getLong("currentPosition");
    }

    /** Plays VIDEO with the extra params, lets it prepare, and gives the play call. */
    protected Call play(String extra) throws Exception {
        Call c = call("{url:'" + VIDEO + "'" + (extra.isEmpty() ? "" : "," + extra) + "}");
        module.jsmethod_play(c);
        idle(200);
        return c;
    }

    /** The text views in the page's window whose text or hint is the text. */
    protected List<TextView> views(String text) {
        List<TextView> found = new ArrayList<>();
        ArrayDeque<View> todo = new ArrayDeque<>(List.of(web.getWindow()));
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof TextView t && (text.equals(t.getText().toString()) || text.equals(String.valueOf(t.getHint()))))
                found.add(t);
            if (v instanceof ViewGroup g)
                for (int i = 0; i < g.getChildCount(); i++)
                    todo.add(g.getChildAt(i));
        }
        return found;
    }
}
