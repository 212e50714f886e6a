/*
 * Builds every control in code as TextViews, a SeekBar and LinearLayouts laid over the video. It
 * reads the play options straight from the IjkPlayerService fields and reports each press to
 * player.control together with player.location. Its state is shown, locked, isFull and seeking.
 * After any change, refresh recomputes every control's visibility and text from that state and the
 * options, then update redraws play state and times. Each new play must call onPlay to rebuild the
 * speed list and restart the once-a-second tick. setFull switches control sets and the action bar,
 * and stop ends both timers.
 */
package com.britezo.baidu.ui;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.function.IntConsumer;

/**
 * The video player's own controls over its video: the top bar (back, title, share, more, cast),
 * the bottom bar (previous, play/pause, next, times and progress, episodes, speed, quality, full
 * screen), the lock button of full screen and the list that quality and speed are chosen from.
 * It also takes the taps and drags on the player. Which controls show depends on the play options
 * and on full screen or small.
 */
public class VideoControlView extends FrameLayout {
    /** How long shown controls stay before they hide again. */
    static final int HIDE_DELAY = 5000;
    /**
     * Semi-transparent black behind the bars, the lock button and the choice list.
     */
    private static final int BAR = 0x99000000;
    /**
     * Colour of the chosen list entry and of the lock button while locked.
     */
    private static final int MARKED = 0xFFFFB300;
    /**
     * The speeds offered when the play gives no speedDatas, or an empty list.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    private final IjkPlayerService player;
    private final LinearLayout top, bottom, list;
    private final TextView back, title, share, more, cast, pre, play, next, current, total, xuanji, speed, qxd, full, lock;
    private final SeekBar progress;
    private final GestureDetector detector;
    private final VideoGestures gestures;
    /**
     * Posted by setShown and removed before every new post, so at most one hide is pending.
     */
    private final Runnable hide = () -> setShown(false);
    /**
     * Reposts itself each second, paused or not, until onPlay or stop removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 1000);
        }
    };
    /**
     * True while a finger holds the seek bar, so update leaves the thumb and current time to the
     * finger.
     */
    private boolean shown, locked, isFull, seeking;
    /**
     * Parallel arrays built in onPlay: index i of each describes one speed.
     */
    private String[] speedNames;
    private float[] speedValues;

    public VideoControlView(final IjkPlayerService player) {
        super(player.activity);
        this.player = player;
        gestures = new VideoGestures(player);
        setId(R.id.bdp_controls);
        top = bar(R.id.bdp_top, Gravity.TOP);
        back = word(top, R.id.bdp_back, "返回", v -> player.control.clickBackBtn(player.location, player.isScreenFull()));
        title = word(top, R.id.bdp_title, "", null);
        title.setSingleLine();
        // Width 0 with weight 1 gives the title the leftover width and pushes share, more and cast
        // to the right end.
        title.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        share = word(top, R.id.bdp_share, "分享", v -> player.control.clickFenxiangBtn(player.location));
        more = word(top, R.id.bdp_more, "更多", v -> player.control.clickMoreBtn(player.location));
        cast = word(top, R.id.bdp_cast, "投屏", v -> player.control.clickToupingBtn(player.location));

        bottom = bar(R.id.bdp_bottom, Gravity.BOTTOM);
        pre = word(bottom, R.id.bdp_pre, "上一集", v -> player.control.clickPreBtn(player.location));
        play = word(bottom, R.id.bdp_play, "播放", v -> togglePlay());
        next = word(bottom, R.id.bdp_next, "下一集", v -> player.control.clickNextBtn(player.location));
        current = word(bottom, R.id.bdp_current, time(0), null);
        progress = new SeekBar(getContext());
        progress.setId(R.id.bdp_progress);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                if (fromUser)
                    current.setText(time(position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                removeCallbacks(hide);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                player.seekTo(seekBar.getProgress());
                setShown(true);
            }
        });
        bottom.addView(progress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        total = word(bottom, R.id.bdp_total, time(0), null);
        xuanji = word(bottom, R.id.bdp_xuanji, "选集", v -> player.control.clickXuanJiBtn(player.location));
        speed = word(bottom, R.id.bdp_speed, "", v -> chooseSpeed());
        qxd = word(bottom, R.id.bdp_qxd, "", v -> chooseQxd());
        // Asks the owner for the opposite state; the controls themselves switch only when setFull
        // is called.
        full = word(bottom, R.id.bdp_full, "全屏", v -> player.control.clickFullBtn(player.location, !player.isScreenFull()));

        lock = word(this, R.id.bdp_lock, "锁定", v -> {
            locked = !locked;
            refresh();
        });
        // Added straight to this frame, not to a bar, so it stays when the bars hide.
        lock.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        lock.setBackgroundColor(BAR);
        list = new LinearLayout(getContext());
        list.setId(R.id.bdp_list);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(BAR);
        list.setVisibility(GONE);
        addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down is what lets the detector report taps, double taps and scrolls
                // afterwards.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, so a double tap never also toggles
                // the controls.
                player.control.onSingleTapUp(player.location);
                if (player.defaultBtn)
                    setShown(!shown);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                player.control.onDoubleTap(player.location);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float distanceX, float distanceY) {
                // Drags work only while unlocked, and only when the gesture option for the current
                // size is on.
                if (down != null && !locked && (isFull ? player.openGesture : player.smallOpenGesture))
                    gestures.drag(down, e, getWidth(), getHeight());
                return true;
            }
        });
    }

    /** A new play: its title and its speeds. */
    void onPlay() {
        title.setText(player.title);
        JSONArray data = player.speedDatas;
        boolean given = data != null && data.length() > 0;
        // speedDatas [{"speed":1},{"speed":2,"name":"Fast"}] gives values 1.0 and 2.0 named "1.0X"
        // and "Fast"; with no data the names run "0.5X" to "2.0X".
        int n = given ? data.length() : SPEEDS.length;
        speedNames = new String[n];
        speedValues = new float[n];
        for (int i = 0; i < n; i++) {
            JSONObject entry = given ? data.optJSONObject(i) : null;
            speedValues[i] = given ? (float) entry.optDouble("speed", 1) : SPEEDS[i];
            speedNames[i] = given ? entry.optString("name", speedValues[i] + "X") : speedValues[i] + "X";
        }
        // Removing first keeps repeated plays from running two ticks at once.
        removeCallbacks(tick);
        post(tick);
    }

    /** Switches to the full-screen or the small set of controls and shows them. */
    void setFull(boolean isFull) {
        // The action bar changes only on a real switch between sizes.
        if (isFull != this.isFull) {
            if (isFull)
                player.control.hideActionBar();
            else
                player.control.showActionBar();
        }
        this.isFull = isFull;
        // The lock button shows only in full screen, so a small view left locked would have no way
        // to unlock.
        if (!isFull)
            locked = false;
        // Pads by the status bar only in the small, immersive case; full screen gets no padding.
        top.setPadding(0, !isFull && player.config.isSmallImmerse() ? statusBarHeight() : 0, 0, 0);
        setShown(player.defaultBtn);
    }

    /** The player is destroyed: a full-screen one leaves full screen with it. */
    void stop() {
        removeCallbacks(tick);
        removeCallbacks(hide);
        // Brings back the action bar that setFull(true) hid.
        if (isFull)
            player.control.showActionBar();
        isFull = false;
    }

    /** Shows or hides the controls; shown ones hide again after HIDE_DELAY unless isLongShowCtrol. */
    private void setShown(boolean shown) {
        removeCallbacks(hide);
        // With longShowCtrol no hide is posted, so shown controls stay until tapped away.
        if (shown && !player.longShowCtrol)
            postDelayed(hide, HIDE_DELAY);
        boolean changed = shown != this.shown;
        this.shown = shown;
        refresh();
        // refresh runs every time, but the owner hears only of real changes, and of top buttons
        // only in full screen.
        if (!changed)
            return;
        player.control.isShowControlView(player.location, shown);
        if (isFull) {
            if (shown)
                player.control.onShowTopButton(player.location);
            else
                player.control.onHideTopButton(player.location);
        }
    }

    private void refresh() {
        // Bar contents show only when shown, unlocked and defaultBtn all hold.
        boolean on = shown && !locked && player.defaultBtn;
        boolean backOn = isFull || player.backBtn;
        // The top bar may stay while the controls are off, holding just the back button, if
        // longShowBackBtn is set and the view is unlocked; its background then turns transparent.
        show(top, player.topView && (on || backOn && player.longShowBackBtn && !locked));
        top.setBackgroundColor(on ? BAR : Color.TRANSPARENT);
        show(back, backOn);
        show(title, on);
        show(share, on && (isFull ? player.showFenxiang : player.smallShowFenxiang));
        show(more, on && (isFull ? player.showMore : player.smallShowMore));
        show(cast, on && (isFull ? player.showTouping : player.smallShowTouping));
        show(bottom, on);
        // Previous, next and episodes exist only in full screen.
        show(pre, isFull && player.showPre);
        show(next, isFull && player.showNext);
        show(xuanji, isFull && player.showXuanji);
        show(speed, isFull ? player.showSpeed : player.smallShowSpeed);
        show(qxd, isFull || player.smallShowQxd);
        show(full, player.fullBtn);
        show(current, player.showTimeLable && !player.uiLive);
        show(total, player.showTimeLable && !player.uiLive);
        // INVISIBLE keeps the bar's weighted space, so the total time stays at the right end.
        progress.setVisibility(player.showProcessView && !player.uiLive ? VISIBLE : INVISIBLE);
        show(lock, isFull && player.showLockUI && player.defaultBtn && shown);
        lock.setText(locked ? "解锁" : "锁定");
        lock.setTextColor(locked ? MARKED : Color.WHITE);
        full.setText(isFull ? "退出全屏" : "全屏");
        // The quality label is the name of the entry at key, or empty without one.
        JSONObject entry = player.urlDatas == null ? null : player.urlDatas.optJSONObject(player.key);
        qxd.setText(entry == null ? "" : entry.optString("name"));
        int at = speedAt();
        // A speed missing from the list shows raw, so 1.1 reads "1.1X".
        speed.setText(at >= 0 ? speedNames[at] : player.getCurrentSpeed() + "X");
        if (!on)
            list.setVisibility(GONE);
        update();
    }

    /** Play state, times and progress, kept current while the player plays. */
    private void update() {
        play.setText(playing() ? "暂停" : "播放");
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        total.setText(time(duration));
        // Both in milliseconds; a position of 90500 reads 01:30.
        progress.setMax((int) duration);
        if (!seeking) {
            progress.setProgress((int) position);
            current.setText(time(position));
        }
    }

    private boolean playing() {
        // prepared is checked first, so the media player isn't asked before it is ready.
        return player.prepared && player.mediaPlayer.isPlaying();
    }

    private void togglePlay() {
        if (playing()) {
            player.pause();
            player.control.clickPauseBtn(player.location);
        } else {
            player.start();
            player.control.clickPlayBtn(player.location);
        }
        update();
    }

    private void chooseQxd() {
        String[] names = new String[player.urlDatas.length()];
        for (int i = 0; i < names.length; i++)
            names[i] = player.urlDatas.optJSONObject(i).optString("name");
        // Choosing the current quality sends nothing; otherwise the owner does the switch.
        choose(names, player.key, key -> {
            if (key != player.key)
                player.control.onSelectQingxidu(player.location, key);
        });
    }

    private void chooseSpeed() {
        choose(speedNames, speedAt(), i -> {
            player.setSpeed(speedValues[i]);
            refresh();
        });
    }

    private int speedAt() {
        // Exact float match; picks come from speedValues itself, so a chosen speed always finds
        // its own entry.
        for (int i = 0; speedValues != null && i < speedValues.length; i++)
            if (speedValues[i] == player.getCurrentSpeed())
                return i;
        return -1;
    }

    /** Lists the names, the marked one in its own colour; choosing one closes the list. */
    private void choose(String[] names, int marked, final IntConsumer pick) {
        // Clears the last picker's entries, so quality and speed never mix.
        list.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            final int at = i;
            TextView item = word(list, View.NO_ID, names[i], v -> {
                list.setVisibility(GONE);
                pick.accept(at);
            });
            item.setTextColor(i == marked ? MARKED : Color.WHITE);
            player.control.setTextStyle(item);
        }
        list.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With noDefaultBtnTouch every touch is taken from the buttons and goes to onTouchEvent
        // for taps and drags.
        return player.noDefaultBtnTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
        // The detector has no lift callback, so the drag is ended here and a seek drag seeks once,
        // on release.
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL)
            gestures.end();
        return true;
    }

    private LinearLayout bar(int id, int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setId(id);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    /** A word in parent; with an action it is a button, and pressing it keeps the controls shown. */
    private TextView word(ViewGroup parent, int id, String text, final OnClickListener action) {
        TextView word = new TextView(getContext());
        word.setId(id);
        word.setText(text);
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        word.setPadding(pad, pad, pad, pad);
        if (action != null) {
            // Showing first restarts the hide delay at each press.
            word.setOnClickListener(v -> {
                setShown(true);
                action.onClick(v);
            });
        }
        parent.addView(word);
        return word;
    }

    private static void show(View view, boolean shown) {
        view.setVisibility(shown ? VISIBLE : GONE);
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform's status bar height, or 0 when the platform has no such dimension.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** mm:ss */
    private static String time(long ms) {
        // 3725000 ms gives s = 3725 and "62:05"; minutes don't wrap into hours.
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
