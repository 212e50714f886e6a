/*
 * Stand-in for the cloud media player SDK's player (not served). It hands the playing on to
 * android.media.MediaPlayer: on a device that really plays; under Robolectric, the platform
 * player's shadow plays the media that the run registers. Only the members the project calls.
 */
package com.baidu.cloud.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
    private float speed = 1f;
    private String url;
    private Map<String, String> headers;
    private ArrayList<Bundle> tracks;
    private int trackWidth, trackHeight;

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
        this.url = url;
        this.headers = headers;
        try {
            player.setDataSource(context, Uri.parse(url), headers);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new IOException("can't open " + url, e);
        }
    }

    /** A setting of the player's engine, by name; the platform player has no such settings. */
    public void setOption(String name, String value) {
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

    /**
     * What the platform tells of the media: "duration" (ms), the video size "width" and "height",
     * and "tracks", a Bundle a track with its "type" (video, audio, text...) and "format" (mime).
     */
    public Bundle getMediaMeta() {
        if (tracks == null) {
            tracks = new ArrayList<>();
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(url, headers);
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = String.valueOf(format.getString(MediaFormat.KEY_MIME));
                    Bundle track = new Bundle();
                    track.putString("type", mime.split("/")[0]);
                    track.putString("format", mime);
                    tracks.add(track);
                    if (mime.startsWith("video/") && trackWidth == 0 && format.containsKey(MediaFormat.KEY_WIDTH)) {
                        trackWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                        trackHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the media's tracks can't be read: only what the player tells is known
            } finally {
                extractor.release();
            }
        }
        Bundle meta = new Bundle();
        meta.putLong("duration", getDuration());
        boolean sized = player.getVideoWidth() > 0;
        meta.putInt("width", sized ? player.getVideoWidth() : trackWidth);
        meta.putInt("height", sized ? player.getVideoHeight() : trackHeight);
        meta.putParcelableArrayList("tracks", tracks);
        return meta;
    }

    /** Plays the track at index among the media's tracks (as getMediaMeta lists them); false where refused. */
    public boolean selectTrack(int index) {
        try {
            player.selectTrack(index);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The frame at the current position; null where the media has no picture. */
    public Bitmap getCurrentFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (new File(url).isFile())
                retriever.setDataSource(url);
            else
                retriever.setDataSource(url, headers);
            return retriever.getFrameAtTime(player.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing was held
            }
        }
    }
}
