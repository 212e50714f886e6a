/*
 * Stand-in for the cloud media player SDK's player (not served). It hands the playing on to
 * android.media.MediaPlayer: on a device that really plays; under Robolectric, the platform
 * player's shadow plays the media that the run registers. Only the members the project calls.
 */
package com.baidu.cloud.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BDCloudMediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;
    public static final int MEDIA_ERROR_IO = MediaPlayer.MEDIA_ERROR_IO;

    public interface OnPreparedListener {
        void onPrepared(BDCloudMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(BDCloudMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(BDCloudMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(BDCloudMediaPlayer mp, int what, int extra);
    }

    private static String accessKey;

    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, String> options = new HashMap<>();
    private float speed = 1f;

    /** The access key of the cloud account, for every player. */
    public static void setAK(String ak) {
        accessKey = ak;
    }

    public static String getAK() {
        return accessKey;
    }

    public BDCloudMediaPlayer(Context context) {
        this.context = context;
    }

    /** The media at url; headers go with its request. */
    public void setDataSource(String url, Map<String, String> headers) throws IOException {
        try {
            player.setDataSource(context, Uri.parse(url), headers);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new IOException("can't open " + url, e);
        }
    }

    /** A setting of the player's engine, by name. */
    public void setOption(String name, String value) {
        options.put(name, value);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
        setSpeed(speed);
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /** The playback rate; it takes effect on a playing player at once and on a paused one at start. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (player.isPlaying())
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public float getSpeed() {
        return speed;
    }
}
