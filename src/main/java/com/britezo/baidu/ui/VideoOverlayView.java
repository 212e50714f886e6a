/*
 * Builds the overlay's children once in the constructor and drives them from the player's
 * lifecycle. onPlay applies the logo sizes, cover, loading image and fonts through the player's
 * control. onOpened shows the cover and loading box, and onPrepared hides them and sizes the
 * surface. setLoading starts and stops the loading box and the once-a-second speed tick together,
 * and the two share lastBytes. setFull turns the orientation listener on in full screen, stop
 * turns it and the tick off, and a layout that changes the overlay's width or height schedules
 * scale again.
 */
package com.britezo.baidu.ui;

import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Process;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * What the video player shows over its video besides the controls: a logo in each corner, the
 * cover until the media is prepared, and the loading view, with the download speed beside it,
 * while the media prepares or buffers. It also sizes the surface by the scaling mode and, in full
 * screen, follows the device between its two landscape sides.
 */
public class VideoOverlayView extends FrameLayout {
    /**
     * Parallel to CORNERS: index i of each array gives one logo's id and its corner, and the paths
     * array in onPlay uses the same left-top, left-bottom, right-top, right-bottom order.
     */
    private static final int[] LOGO_IDS = {R.id.bdp_logo_left_top, R.id.bdp_logo_left_bottom, R.id.bdp_logo_right_top, R.id.bdp_logo_right_bottom};
    private static final int[] CORNERS = {Gravity.TOP | Gravity.START, Gravity.BOTTOM | Gravity.START, Gravity.TOP | Gravity.END, Gravity.BOTTOM | Gravity.END};

    private final IjkPlayerService player;
    private final View surface;
    private final ImageView[] logos = new ImageView[4];
    private final GifImageView cover;
    private final LinearLayout loadingBox;
    private final TCVideoLoaddingLayout loading;
    private final TextView netSpeed;
    private final OrientationEventListener orientation;
    /**
     * Shows the bytes this app's uid received since the previous tick as KB/s, then posts itself
     * again a second later. For example, 300000 then 612000 bytes give 312000 / 1024 = 304 KB/s.
     * The max with 0 keeps a counter that goes down from showing a negative speed.
     */
    private final Runnable speedTick = new Runnable() {
        @Override
        public void run() {
            long bytes = receivedBytes();
            netSpeed.setText(Math.max(0, bytes - lastBytes) / 1024 + "KB/s");
            lastBytes = bytes;
            postDelayed(this, 1000);
        }
    };
    /**
     * Byte count at the last tick; setLoading seeds it, so the first tick measures from the moment
     * loading was shown.
     */
    private long lastBytes;
    /** The landscape side last reported: 1 left, 2 right, 0 none yet. */
    private int side;

    /**
     * Children are added as cover, logos, then loading box, so later ones draw over earlier ones.
     * The surface passed in is not added here; scale only changes its margins.
     */
    public VideoOverlayView(final IjkPlayerService player, View surface) {
        super(player.activity);
        this.player = player;
        this.surface = surface;
        cover = new GifImageView(getContext());
        cover.setId(R.id.bdp_cover);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < logos.length; i++) {
            logos[i] = new ImageView(getContext());
            logos[i].setId(LOGO_IDS[i]);
            logos[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            logos[i].setVisibility(GONE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, CORNERS[i]);
            // Every logo sits 10 dp in from its corner on all sides.
            params.setMargins(dp(10), dp(10), dp(10), dp(10));
            addView(logos[i], params);
        }
        loading = new TCVideoLoaddingLayout(getContext());
        loading.setId(R.id.bdp_loading);
        netSpeed = new TextView(getContext());
        netSpeed.setId(R.id.bdp_net_speed);
        netSpeed.setTextColor(Color.WHITE);
        loadingBox = new LinearLayout(getContext());
        loadingBox.setGravity(Gravity.CENTER_VERTICAL);
        loadingBox.addView(loading);
        loadingBox.addView(netSpeed);
        // Hidden until onOpened or setLoading(true) shows it.
        loadingBox.setVisibility(GONE);
        addView(loadingBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        orientation = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                // 226 to 314 degrees map to side 1 and 46 to 134 map to side 2. Anything else maps
                // to 0, including near-portrait readings and ORIENTATION_UNKNOWN (-1). For
                // example, 270 gives 1 and calls landscapeLeft.
                int now = degrees > 225 && degrees < 315 ? 1 : degrees > 45 && degrees < 135 ? 2 : 0;
                // Skipping 0 and repeats of the current side means the control is called once per
                // switch, not on every sensor reading.
                if (now == 0 || now == side)
                    return;
                side = now;
                if (now == 1)
                    player.control.landscapeLeft();
                else
                    player.control.landscapeRight();
            }
        };
        // Only a change in width or height rescales. Posting runs scale after the current layout
        // pass instead of changing the surface's layout params inside it.
        addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            if (r - l != oldR - oldL || b - t != oldB - oldT)
                post(this::scale);
        });
    }

    /** A new play: logos at logoStyle's size, the cover, the loading image, and the font on every text in root. */
    void onPlay(View root) {
        IControlPLayer control = player.control;
        JSONObject style = player.config.getLogoStyle();
        String[] paths = {PlayerPublicData.logoleft1, PlayerPublicData.logoleft2, PlayerPublicData.logoRight1, PlayerPublicData.logoRight2};
        for (int i = 0; i < logos.length; i++) {
            ViewGroup.LayoutParams params = logos[i].getLayoutParams();
            // Width and height come from the logo style's "w" and "h" in dp. Each falls back to
            // wrap content when the style or that key is missing; for example, w 40 at density 2
            // gives 80 px.
            params.width = style != null && style.has("w") ? dp(style.optInt("w")) : LayoutParams.WRAP_CONTENT;
            params.height = style != null && style.has("h") ? dp(style.optInt("h")) : LayoutParams.WRAP_CONTENT;
            logos[i].setLayoutParams(params);
            control.onShowLogo(logos[i], paths[i]);
        }
        control.onShowThumbnail(cover, player.config);
        control.onShowLoading(loading);
        // Walks every view under root and styles each TextView found.
        setFont(root, control);
    }

    /** The media is opened and prepares. */
    void onOpened() {
        // The cover stays up while the media opens and hides in onPrepared.
        cover.setVisibility(VISIBLE);
        setLoading(true);
    }

    void onPrepared() {
        cover.setVisibility(GONE);
        setLoading(false);
        // scale runs here because it reads the video size only once player.prepared is set; before
        // that the surface just fills the overlay.
        scale();
    }

    void setLoading(boolean shown) {
        loadingBox.setVisibility(shown ? VISIBLE : GONE);
        // The speed text's visibility follows player.networkSpeed on every call, whether loading
        // is being shown or hidden.
        netSpeed.setVisibility(player.networkSpeed ? VISIBLE : GONE);
        // Removing first keeps at most one tick pending, so repeated setLoading(true) calls do not
        // stack ticks.
        removeCallbacks(speedTick);
        if (shown && player.networkSpeed) {
            lastBytes = receivedBytes();
            netSpeed.setText("0KB/s");
            postDelayed(speedTick, 1000);
        }
    }

    void setFull(boolean isFull) {
        // Resetting side makes the first landscape reading after each switch reach the control,
        // even when it repeats the side last reported.
        side = 0;
        if (isFull)
            orientation.enable();
        else
            orientation.disable();
    }

    void stop() {
        orientation.disable();
        removeCallbacks(speedTick);
    }

    /**
     * Sizes the surface from the video's own size: scalingMode 0 stretches it over the player, 2
     * fills the player keeping its proportions (the overflow is cut), any other shows all of it
     * keeping its proportions.
     */
    private void scale() {
        int w = getWidth();
        int h = getHeight();
        // Before preparation the video size counts as 0, which skips the scaling branch and leaves
        // the surface the overlay's full size.
        int videoW = player.prepared ? player.mediaPlayer.getVideoWidth() : 0;
        int videoH = player.prepared ? player.mediaPlayer.getVideoHeight() : 0;
        LayoutParams params = (LayoutParams) surface.getLayoutParams();
        int sw = w, sh = h;
        // Example: overlay 1000x500 and video 320x240 give fitW 3.125 and fitH 2.083. Mode 1 takes
        // the min, giving 667x500. Mode 2 takes the max, giving 1000x750 with top and bottom
        // margins of (500-750)/2 = -125, so the surface overflows and is cut.
        if (player.scalingMode != 0 && videoW > 0 && videoH > 0 && w > 0 && h > 0) {
            float fitW = (float) w / videoW, fitH = (float) h / videoH;
            float s = player.scalingMode == 2 ? Math.max(fitW, fitH) : Math.min(fitW, fitH);
            sw = Math.round(videoW * s);
            sh = Math.round(videoH * s);
        }
        // Equal margins on opposite sides center the surface; integer division drops an odd
        // leftover pixel.
        params.leftMargin = params.rightMargin = (w - sw) / 2;
        params.topMargin = params.bottomMargin = (h - sh) / 2;
        surface.setLayoutParams(params);
    }

    private static void setFont(View view, IControlPLayer control) {
        // Views that are neither a TextView nor a ViewGroup are left as they are.
        if (view instanceof TextView)
            control.setTextStyle((TextView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                setFont(((ViewGroup) view).getChildAt(i), control);
    }

    private static long receivedBytes() {
        // Counts everything this app's uid received, not only the player's own stream.
        return TrafficStats.getUidRxBytes(Process.myUid());
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density, rounded to the nearest pixel.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
