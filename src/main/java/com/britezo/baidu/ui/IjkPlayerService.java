package com.britezo.baidu.ui;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;

/**
 * The video player: the music player's playback shown on a surface, in a view that the module
 * places on the page or over the whole screen.
 */
public class IjkPlayerService extends IjkMusicService {
    protected final Activity activity;
    private FrameLayout playerView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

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
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(null);
            }
        });
        playerView.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return playerView;
    }

    @Override
    protected void onMediaOpened(BDCloudMediaPlayer mp) {
        if (surfaceHolder != null)
            mp.setDisplay(surfaceHolder);
    }
}
