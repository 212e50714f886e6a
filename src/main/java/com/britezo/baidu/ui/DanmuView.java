/*
 * Draws danmu over the video and holds the full-screen bar that opens, closes and sends them. A
 * single text tries to take a lane at once. When no lane is free, or a list was given, entries go
 * into a queue that one repeating task drains at a steady pace and refills from the looped list. A
 * lane is free once its last danmu has fully come in from the right edge. Each moving text keeps
 * its animator in its tag so that clear() can stop it. The toggle and send button report to the
 * player's control and do not show the typed text themselves.
 */
package com.britezo.baidu.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The danmu over the video: texts that cross the player from right to left, each in a free lane,
 * and the full-screen bar that opens or closes them and sends a new one.
 */
public class DanmuView extends FrameLayout {
    /** Time a danmu takes to move the player's width. */
    private static final long CROSS_MS = 5000;
    /** Time between two entries of a list. */
    private static final long PACE_MS = 800;
    /**
     * Padding of the bar's buttons and the smallest space, in pixels, between a danmu's right edge
     * and the player's right edge before the next one may follow in its lane.
     */
    private static final int GAP = 16;

    /**
     * Gives the control that receives clicks and typed text, the location reported with them, and
     * the text style for each danmu.
     */
    private final IjkMusicService player;
    /**
     * Holds only the moving texts, so freeTop() can treat every child as a danmu with an animator
     * tag.
     */
    private final FrameLayout layer;
    private final LinearLayout bar;
    private final TextView toggle;
    private final EditText input;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The entries still to show; the head is retried on each tick until a lane takes it.
     */
    private final ArrayDeque<HashMap<String, String>> waiting = new ArrayDeque<>();
    /**
     * A copy of the looped list, or null when not looping; tick() refills the queue from it
     * whenever the queue runs dry.
     */
    private ArrayList<HashMap<String, String>> loopList;
    private boolean open;
    /**
     * True while tick is posted or running, so startTicking() never posts it twice.
     */
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Refilling only on an empty queue means a loop restarts after its last entry is
            // shown, not while entries still wait.
            if (waiting.isEmpty() && loopList != null)
                waiting.addAll(loopList);
            HashMap<String, String> next = waiting.peek();
            // The entry stays at the head when no lane is free, so order is kept and it is tried
            // again one pace later.
            if (next != null && show(next.get("text"), next.get("color"), Float.parseFloat(next.get("textSize"))))
                waiting.poll();
            // The task stops itself when the queue is empty and no list loops; startTicking()
            // posts it again later.
            ticking = !waiting.isEmpty() || loopList != null;
            if (ticking)
                handler.postDelayed(this, PACE_MS);
        }
    };

    public DanmuView(Context context, IjkMusicService player) {
        super(context);
        this.player = player;
        layer = new FrameLayout(context);
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        toggle = new TextView(context);
        toggle.setTextColor(Color.WHITE);
        toggle.setPadding(GAP, GAP / 2, GAP, GAP / 2);
        // Flips the layer and passes the new state to the control with the player's location.
        toggle.setOnClickListener(v -> {
            setOpen(!open);
            player.control.danmuBtnClick(player.location, open);
        });
        bar.addView(toggle);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(Color.LTGRAY);
        input.setHint(player.getConfig().getPlaceholderText());
        bar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        send.setText("发送");
        send.setTextColor(Color.WHITE);
        send.setPadding(GAP, GAP / 2, GAP, GAP / 2);
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            // Blank or whitespace-only input sends nothing and leaves the field as it is.
            if (TextUtils.isEmpty(text.trim()))
                return;
            input.setText("");
            // The text goes only to the control; it does not appear here unless it comes back
            // through send().
            player.control.sendDanmuMessage(text);
        });
        bar.addView(send);
        // Hidden until showBar(true), which the video player does only in full screen.
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOpen(true);
    }

    /** Shows or hides the moving texts. */
    public void setOpen(boolean open) {
        this.open = open;
        // INVISIBLE rather than GONE keeps the layer in layout, and its danmu keep moving while
        // hidden.
        layer.setVisibility(open ? VISIBLE : INVISIBLE);
        toggle.setText(open ? "弹幕开" : "弹幕关");
    }

    public void showBar(boolean show) {
        bar.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows one danmu now, or as soon as a lane is free. */
    public void send(String text, String color, float textSize) {
        if (show(text, color, textSize))
            return;
        HashMap<String, String> danmu = new HashMap<>();
        danmu.put("text", text);
        danmu.put("color", color);
        danmu.put("textSize", String.valueOf(textSize));
        // Put first, so a single text goes ahead of the list entries still waiting.
        waiting.addFirst(danmu);
        startTicking();
    }

    /** Queues the list's entries at a steady pace; with loop the list starts again when done. */
    public void send(boolean cleanCache, boolean loop, ArrayList<HashMap<String, String>> list) {
        if (cleanCache)
            waiting.clear();
        waiting.addAll(list);
        // A non-looping call sets this to null, which ends any earlier loop once the queue
        // empties; an empty list is not looped.
        loopList = loop && !list.isEmpty() ? new ArrayList<>(list) : null;
        startTicking();
    }

    private void startTicking() {
        if (!ticking) {
            ticking = true;
            handler.post(tick);
        }
    }

    /** Stops the lists and removes every danmu. */
    public void clear() {
        handler.removeCallbacks(tick);
        ticking = false;
        waiting.clear();
        loopList = null;
        // Cancelling frees each animator from its view; the view is then removed so the loop moves
        // on to the next child.
        while (layer.getChildCount() > 0) {
            View v = layer.getChildAt(0);
            ((Animator) v.getTag()).cancel();
            layer.removeView(v);
        }
    }

    /** Puts the text in a free lane and starts it moving; false where no lane is free. */
    private boolean show(String text, String color, float textSize) {
        final TextView danmu = new TextView(getContext());
        danmu.setText(text);
        danmu.setSingleLine(true);
        player.control.setTextStyle(danmu);
        danmu.setTextSize(textSize);
        try {
            danmu.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            danmu.setTextColor(Color.WHITE);
        }
        // Measured at its natural size, since its lane and its speed both depend on width and
        // height before it is laid out.
        danmu.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int w = danmu.getMeasuredWidth(), h = danmu.getMeasuredHeight();
        int width = layer.getWidth();
        // freeTop() returns -1 while the layer has no width, so the duration below never divides
        // by zero.
        int top = freeTop(width, h);
        if (top < 0)
            return false;
        LayoutParams lp = new LayoutParams(w, h, Gravity.TOP | Gravity.START);
        lp.topMargin = top;
        // Starts just past the right edge, so it comes in from outside the player.
        danmu.setTranslationX(width);
        layer.addView(danmu, lp);
        ObjectAnimator move = ObjectAnimator.ofFloat(danmu, "translationX", width, -w);
        // A null interpolator makes the motion linear, so a danmu's right edge can be compared
        // with the width at any moment.
        move.setInterpolator(null);
        // Scaled to the distance travelled so every danmu moves at the same speed: with width 1000
        // and w 250 it runs 5000 × 1250 / 1000 = 6250 ms over 1250 px.
        move.setDuration(CROSS_MS * (width + w) / width);
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layer.removeView(danmu);
            }
        });
        // clear() reads this tag to cancel the animation.
        danmu.setTag(move);
        move.start();
        return true;
    }

    /** The top of the first lane of height h whose last danmu has fully come in; -1 if none. */
    private int freeTop(int width, int h) {
        // A layer not yet laid out, or a text with no height, gets no lane.
        if (width == 0 || h == 0)
            return -1;
        // Lanes are bands of height h stacked from the top, and only bands that fit wholly in the
        // layer count.
        for (int top = 0; top + h <= layer.getHeight(); top += h) {
            boolean free = true;
            for (int i = 0; i < layer.getChildCount() && free; i++) {
                View v = layer.getChildAt(i);
                int vTop = ((LayoutParams) v.getLayoutParams()).topMargin;
                // Any danmu that overlaps this band vertically counts, so texts of other heights
                // still block the band.
                if (vTop < top + h && top < vTop + v.getMeasuredHeight())
                    free = v.getTranslationX() + v.getMeasuredWidth() + GAP <= width;
            }
            if (free)
                return top;
        }
        return -1;
    }
}
