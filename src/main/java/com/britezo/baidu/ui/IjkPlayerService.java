/*
 * Adds a picture to the music player: a surface that the media draws on, with an overlay, the
 * control bar and the danmu layer stacked above it in one frame. The surface callback and
 * onMediaOpened together attach the display, whichever of the surface and the player comes first.
 * Playback events are passed on to the overlay, and full-screen changes reach the controls,
 * overlay and danmu bar. playUrl needs createView to have run, as initVideoView does.
 */
package com.britezo.baidu.ui;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video player: the music player's playback shown on a surface, in a view that the module
 * places on the page or over the whole screen.
 */
public class IjkPlayerService extends IjkMusicService {
    protected final Activity activity;
    private FrameLayout playerView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private VideoOverlayView overlay;
    private VideoControlView controls;
    private DanmuView danmuView;

    public IjkPlayerService(int location, PlayConfig config, Activity activity) {
        super(location, config, activity);
        this.activity = activity;
    }

    @Override
    protected View createView() {
        playerView = new FrameLayout(activity);
        surfaceView = new SurfaceView(activity);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // A player opened before the surface existed gets its display here.
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                // Detaches the display so the player does not draw to a destroyed surface.
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(null);
            }
        });
        playerView.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlay = new VideoOverlayView(this, surfaceView);
        playerView.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        controls = new VideoControlView(this);
        playerView.addView(controls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Over the controls, so that its bar takes touches; the bar stands above the bottom bar.
        danmuView = new DanmuView(activity, this);
        playerView.addView(danmuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Pads the danmu layer by the bottom bar's height, so its bar and lanes stay clear of the
        // controls.
        controls.findViewById(R.id.bdp_bottom).addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> danmuView.setPadding(0, 0, 0, b - t));
        return playerView;
    }

    @Override
    protected void onMediaOpened(BDCloudMediaPlayer mp) {
        // A player opened after the surface exists gets its display here, before preparing.
        if (surfaceHolder != null)
            mp.setDisplay(surfaceHolder);
        overlay.onOpened();
    }

    @Override
    public void playUrl(String title, JSONArray urlDatas, int key, IControlPLayer control, String accessKey) {
        if (defaultSpeed != null)
            setSpeed((float) defaultSpeed.optDouble("speed", 1));
        danmuView.setOpen(openDanmu);
        super.playUrl(title, urlDatas, key, control, accessKey);
        // Called after the super call, once the new player exists.
        controls.onPlay();
        overlay.onPlay(playerView);
    }

    @Override
    protected void onMediaPrepared(long startAt) {
        super.onMediaPrepared(startAt);
        overlay.onPrepared();
    }

    @Override
    protected void onMediaInfo(int what) {
        // Shows the loading view only between the start and the end of buffering; other info is
        // ignored.
        if (what == BDCloudMediaPlayer.MEDIA_INFO_BUFFERING_START || what == BDCloudMediaPlayer.MEDIA_INFO_BUFFERING_END)
            overlay.setLoading(what == BDCloudMediaPlayer.MEDIA_INFO_BUFFERING_START);
    }

    @Override
    protected void onMediaError(int what) {
        // Hides loading first, since buffering may never end after an error.
        overlay.setLoading(false);
        super.onMediaError(what);
    }

    @Override
    public void syncScreenFullState(boolean isFull, boolean isChange) {
        super.syncScreenFullState(isFull, isChange);
        controls.setFull(isFull);
        overlay.setFull(isFull);
        // The danmu bar appears only in full screen, and only when danmu are turned on.
        danmuView.showBar(isFull && showDanmu);
    }

    @Override
    public void sendDanmu(String text, String color, float textSize) {
        danmuView.send(text, color, textSize);
    }

    @Override
    public void sendDanmu(boolean isCleanCache, boolean isLoop, ArrayList<HashMap<String, String>> danmuList) {
        danmuView.send(isCleanCache, isLoop, danmuList);
    }

    @Override
    public void onDestroy() {
        // The player is released first, then the views stop, and every danmu is cleared.
        super.onDestroy();
        controls.stop();
        overlay.stop();
        danmuView.clear();
    }
}
