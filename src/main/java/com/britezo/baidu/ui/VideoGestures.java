package com.britezo.baidu.ui;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Drags on the video player: across, a seek (not for live media); up and down on the left half,
 * the window's brightness; on the right half, the music stream's volume. A full drag across the
 * player spans the whole media, a full drag up or down the whole range.
 */
class VideoGestures {
    private static final int SEEK = 1, BRIGHTNESS = 2, VOLUME = 3;
    private final IjkPlayerService player;
    private int mode;
    private float from;
    private long target = -1;

    VideoGestures(IjkPlayerService player) {
        this.player = player;
    }

    /** The drag from down to now on a player of width by height. */
    void drag(MotionEvent down, MotionEvent now, int width, int height) {
        float dx = now.getX() - down.getX();
        float dy = down.getY() - now.getY();
        Window window = player.activity.getWindow();
        AudioManager audio = (AudioManager) player.activity.getSystemService(Context.AUDIO_SERVICE);
        if (mode == 0) {
            if (Math.abs(dx) > Math.abs(dy)) {
                if (player.uiLive || !player.prepared)
                    return;
                mode = SEEK;
                from = player.getCurrentPosition();
            } else if (down.getX() < width / 2f) {
                mode = BRIGHTNESS;
                from = window.getAttributes().screenBrightness;
                if (from < 0)
                    from = Settings.System.getInt(player.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
            } else {
                mode = VOLUME;
                from = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        if (mode == SEEK) {
            long duration = player.getDuration();
            target = Math.max(0, Math.min(duration, (long) (from + dx / width * duration)));
        } else if (mode == BRIGHTNESS) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = Math.max(0.01f, Math.min(1f, from + dy / height));
            window.setAttributes(attributes);
        } else {
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, Math.round(from + dy / height * max))), 0);
        }
    }

    /** The finger is lifted: a seek drag seeks now. */
    void end() {
        if (mode == SEEK && target >= 0)
            player.seekTo((int) target);
        mode = 0;
        target = -1;
    }
}
