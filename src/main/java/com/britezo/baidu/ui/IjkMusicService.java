/*
 * Plays one entry of a JSON url list through the cloud media player, with no visible view of its
 * own. playUrl() stores the list, index and control and calls open(). That releases any old
 * player, builds a new one, wires its events back to the control and prepares it asynchronously.
 * onMediaOpened, onMediaPrepared, onMediaInfo and onMediaError are hooks a subclass extends to add
 * a surface and overlays. Settings are stored in fields and applied each time a player is opened.
 * Remote media can be served from a local cache folder that a background thread fills.
 */
package com.britezo.baidu.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.britezo.baidu.kernel.IjkSnapshotListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The music player: it plays the entry at key of its url list through the cloud player, with no
 * view in the window. The video player builds its screen on this.
 */
public class IjkMusicService implements PlayerviceInterface {
    /** The urls being saved into the local cache. */
    private static final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());
    /**
     * Passed back as the index in every control callback.
     */
    protected final int location;
    protected final PlayConfig config;
    protected final Context context;
    protected final FrameLayout rootView;
    protected IControlPLayer control;
    /**
     * Null before the first open() and after release(); a fresh instance is made for each open.
     */
    protected BDCloudMediaPlayer mediaPlayer;
    protected String title;
    protected JSONArray urlDatas;
    /**
     * Index into urlDatas of the entry being played.
     */
    protected int key;
    /**
     * True from onMediaPrepared() until release(); methods that need a prepared player check it
     * and otherwise do nothing or return a default.
     */
    protected boolean prepared;
    protected boolean screenFull;
    /** Where playback stood when the player was paused for a switch or destroyed. */
    private long savedPosition;
    /**
     * Kept here because each open() makes a new player and applies this to it.
     */
    private float speed = 1f;

    /**
     * Of these settings, this class reads only autoPlay, loop, uiLive, mute, localCache,
     * localCachePath, process, headers and options; the others are only stored here.
     */
    protected boolean smallShowQxd, smallShowSpeed, defaultBtn, topView, fullBtn, showProcessView, showTimeLable;
    protected boolean autoPlay = true, loop, backBtn, uiLive, openGesture, smallOpenGesture, showSpeed, mute;
    protected boolean noDefaultBtnTouch, showDanmu, longShowCtrol, localCache, showFenxiang, showMore, showTouping;
    protected boolean showXuanji, showNext, showPre, longShowBackBtn, smallShowMore, smallShowFenxiang;
    protected boolean smallShowTouping, openDanmu, showLockUI, networkSpeed;
    protected int process, scalingMode;
    protected JSONObject headers, options, defaultSpeed;
    protected JSONArray speedDatas;
    protected String localCachePath;

    public IjkMusicService(int location, PlayConfig config, Context context) {
        this.location = location;
        this.config = config;
        this.context = context;
        rootView = new FrameLayout(context);
    }

    @Override
    public PlayConfig getConfig() {
        return config;
    }

    @Override
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    public View initVideoView(String title, JSONArray urlDatas, int key, IControlPLayer control, String accessKey) {
        // A missing entry returns null before any view is made or anything plays.
        if (urlDatas.optJSONObject(key) == null)
            return null;
        // The view is made first because a subclass's playUrl and open hooks use the views it
        // creates.
        View view = createView();
        playUrl(title, urlDatas, key, control, accessKey);
        return view;
    }

    /** The view that the player shows its media in. */
    protected View createView() {
        return rootView;
    }

    @Override
    public void addRootViewByChildview(View childView) {
        rootView.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void syncScreenFullState(boolean isFull, boolean isChange) {
        screenFull = isFull;
    }

    @Override
    public boolean isScreenFull() {
        return screenFull;
    }

    @Override
    public void playUrl(String title, JSONArray urlDatas, int key, IControlPLayer control, String accessKey) {
        this.title = title;
        this.urlDatas = urlDatas;
        this.key = key;
        this.control = control;
        if (!TextUtils.isEmpty(accessKey))
            BDCloudMediaPlayer.setAK(accessKey);
        // Starts at process, so every playUrl resumes from the set start position and not from
        // savedPosition.
        open(process);
    }

    /** Opens the entry at key and prepares it; it starts at startAt once prepared. */
    protected void open(final long startAt) {
        // Releasing first records the old position in savedPosition when the old player was
        // prepared.
        release();
        JSONObject entry = urlDatas.optJSONObject(key);
        // No entry at key leaves mediaPlayer null and reports nothing.
        if (entry == null)
            return;
        final BDCloudMediaPlayer mp = new BDCloudMediaPlayer(context);
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> onMediaPrepared(startAt));
        mp.setOnCompletionListener(p -> {
            control.keepScreenOn(false);
            control.playerCompletion(location);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            onMediaError(what);
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            onMediaInfo(what);
            if (what == BDCloudMediaPlayer.MEDIA_INFO_BUFFERING_START)
                control.bufferingStart(location);
            else if (what == BDCloudMediaPlayer.MEDIA_INFO_BUFFERING_END)
                control.bufferingEnd(location);
            // Returning false leaves the player's own handling of the info in place.
            return false;
        });
        try {
            // The url may be swapped for a cached file path; headers and options become string
            // maps, and empty maps when they are unset.
            mp.setDataSource(cachedUrl(entry.optString("url")), toMap(headers));
            for (Map.Entry<String, String> option : toMap(options).entrySet())
                mp.setOption(option.getKey(), option.getValue());
            // Looping, speed and mute are set before preparing, so a new player keeps the settings
            // made on the old one.
            mp.setLooping(loop);
            mp.setSpeed(speed);
            if (mute)
                mp.setVolume(0, 0);
            // The subclass attaches its surface here, before preparing starts.
            onMediaOpened(mp);
            mp.prepareAsync();
        } catch (Exception e) {
            // Any failure while setting up is reported as an IO error through the same path as the
            // player's own errors.
            onMediaError(BDCloudMediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** The media is set and about to be prepared. */
    protected void onMediaOpened(BDCloudMediaPlayer mp) {
    }

    /** The player reports what, such as the start or end of buffering. */
    protected void onMediaInfo(int what) {
    }

    /**
     * Seeks before telling the control, so the reported and played position starts at startAt;
     * startAt 0 plays from the beginning.
     */
    protected void onMediaPrepared(long startAt) {
        prepared = true;
        if (startAt > 0)
            mediaPlayer.seekTo(startAt);
        control.onPrepared(location);
        // With autoPlay off the media waits, prepared, for start().
        if (autoPlay)
            start();
    }

    protected void onMediaError(int what) {
        control.keepScreenOn(false);
        control.playerErrorEnd(location, what);
    }

    /**
     * With the local cache on, remote media that isn't live plays from its saved copy in the cache
     * folder; without a copy it plays from url and is saved while it plays.
     */
    private String cachedUrl(String url) {
        // Local files, live streams, HLS playlists (.m3u8), or a cache that is off or has no
        // folder all play straight from url.
        if (!localCache || uiLive || TextUtils.isEmpty(localCachePath) || !(url.startsWith("http://") || url.startsWith("https://")) || url.contains(".m3u8"))
            return url;
        // The copy is named by the url's MD5 in hex, so the same url always maps to the same file.
        File copy = new File(localCachePath, md5(url));
        if (copy.isFile())
            return copy.getPath();
        // add() is false while a download of this url is running, so a second open plays from the
        // network without starting another.
        if (downloading.add(url))
            download(url, toMap(headers), copy);
        return url;
    }

    /** Saves url into copy off the main thread, through a part file that is renamed once whole. */
    private static void download(final String url, final Map<String, String> headers, final File copy) {
        new Thread(() -> {
            // Writing to a separate part file keeps a partial download from passing the isFile()
            // check in cachedUrl().
            File part = new File(copy.getPath() + ".part");
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                for (Map.Entry<String, String> header : headers.entrySet())
                    http.setRequestProperty(header.getKey(), header.getValue());
                try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    UtilsBriteZo.copy(in, out);
                } finally {
                    http.disconnect();
                }
                // A failed rename deletes the part, so nothing partial stays behind.
                if (!part.renameTo(copy))
                    part.delete();
            } catch (IOException e) {
                part.delete();
            } finally {
                // Removed in every case, so a later open can try the download again.
                downloading.remove(url);
            }
        }).start();
    }

    private static String md5(String s) {
        try {
            // The sign byte 1 keeps the number positive, and %032x pads leading zeros, so the name
            // is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null object gives an empty map; each value is read as a string.
     */
    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, json.optString(name));
            }
        }
        return map;
    }

    private void release() {
        if (mediaPlayer != null) {
            // The position is kept only from a prepared player; an unprepared one keeps the
            // earlier savedPosition.
            if (prepared)
                savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public boolean updateUrlDatas(JSONArray urlDatas) {
        // The new list replaces the old only when it has an entry at the current key; what is
        // playing is not reopened.
        if (urlDatas.optJSONObject(key) == null)
            return false;
        this.urlDatas = urlDatas;
        return true;
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            control.keepScreenOn(false);
        }
    }

    @Override
    public void start() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            control.keepScreenOn(true);
        } else if (!prepared) {
            // Asked to start before preparing, the player starts as soon as preparing ends by
            // turning autoPlay on.
            autoPlay = true;
        }
    }

    @Override
    public void seekTo(int position) {
        if (prepared)
            mediaPlayer.seekTo(position);
    }

    @Override
    public void setSpeed(float speed) {
        // Stored even without a player, so the next open() uses it.
        this.speed = speed;
        if (mediaPlayer != null)
            mediaPlayer.setSpeed(speed);
    }

    @Override
    public float getCurrentSpeed() {
        return speed;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        // After a release this reports where playback stood, such as after onPause().
        return prepared ? mediaPlayer.getCurrentPosition() : savedPosition;
    }

    @Override
    public long getCurrentTime() {
        return getCurrentPosition();
    }

    @Override
    public void onPause() {
        // The player is released, not paused; selectVrView() or playUrl() must open it again.
        release();
        control.keepScreenOn(false);
    }

    @Override
    public void selectVrView(int key, IControlPLayer control) {
        if (urlDatas.optJSONObject(key) == null)
            return;
        this.key = key;
        this.control = control;
        // Reopens at savedPosition as it stands at the call, so after onPause() it resumes where
        // it stopped.
        open(savedPosition);
    }

    @Override
    public void onDestroy() {
        release();
        // control is unset when this runs before any playUrl().
        if (control != null)
            control.keepScreenOn(false);
    }

    @Override
    public Bundle getMediaMetaInfo() {
        return prepared ? mediaPlayer.getMediaMeta() : null;
    }

    @Override
    public int getAudioTrack() {
        // Returns the number of audio tracks, found from the media info; it is 0 before preparing.
        return audioTracks().size();
    }

    /** Selects the audio track id (0 is the first audio track); false where the media has no such track. */
    @Override
    public boolean setAudioTrack(int id, int type) {
        List<Integer> audio = audioTracks();
        // The id is mapped to its place among all tracks: with tracks [video, audio, audio], id 1
        // selects track 2. Unprepared, the list is empty and this returns false without touching
        // the player.
        return id >= 0 && id < audio.size() && mediaPlayer.selectTrack(audio.get(id));
    }

    /** The indexes of the audio tracks among all the media's tracks. */
    private List<Integer> audioTracks() {
        List<Integer> audio = new ArrayList<>();
        Bundle meta = getMediaMetaInfo();
        if (meta != null) {
            // Reads the "tracks" list of the media info and keeps the positions whose "type" is
            // "audio".
            ArrayList<Bundle> tracks = meta.getParcelableArrayList("tracks");
            for (int i = 0; i < tracks.size(); i++)
                if ("audio".equals(tracks.get(i).getString("type")))
                    audio.add(i);
        }
        return audio;
    }

    @Override
    public void sendDanmu(String text, String color, float textSize) {
    }

    @Override
    public void sendDanmu(boolean isCleanCache, boolean isLoop, ArrayList<HashMap<String, String>> danmuList) {
    }

    @Override
    public void setIsMuteOff(boolean isMute) {
        // Applied now and stored for the next open(), unlike setMute(), which only stores.
        mute = isMute;
        if (mediaPlayer != null)
            mediaPlayer.setVolume(isMute ? 0 : 1, isMute ? 0 : 1);
    }

    @Override
    public void takeSnapshot(IjkSnapshotListener listener) {
        // The listener is called at once, with null before preparing.
        listener.getBitmap(prepared ? mediaPlayer.getCurrentFrame() : null);
    }

    @Override
    public void setSmallShowQxd(boolean isSmallShowQxd) {
        smallShowQxd = isSmallShowQxd;
    }

    @Override
    public void setSmallShowSpeed(boolean isSmallShowSpeed) {
        smallShowSpeed = isSmallShowSpeed;
    }

    @Override
    public void setDefaultBtn(boolean defaultBtn) {
        this.defaultBtn = defaultBtn;
    }

    @Override
    public void setTopView(boolean isTopView) {
        topView = isTopView;
    }

    @Override
    public void setFullBtn(boolean isFullBtn) {
        fullBtn = isFullBtn;
    }

    @Override
    public void setShowProcessView(boolean isShowProcessView) {
        showProcessView = isShowProcessView;
    }

    @Override
    public void setShowTimeLable(boolean isShowTimeLable) {
        showTimeLable = isShowTimeLable;
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    @Override
    public void setLoop(boolean isLoop) {
        loop = isLoop;
    }

    @Override
    public void setBackBtn(boolean isBackBtn) {
        backBtn = isBackBtn;
    }

    @Override
    public void setUiLive(boolean isLive) {
        uiLive = isLive;
    }

    @Override
    public void setProcess(int process) {
        this.process = process;
    }

    @Override
    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    @Override
    public void setOptions(JSONObject options) {
        this.options = options;
    }

    @Override
    public void setOpenGesture(boolean isOpenGesture) {
        openGesture = isOpenGesture;
    }

    @Override
    public void setSmallOpenGesture(boolean isSmallOpenGesture) {
        smallOpenGesture = isSmallOpenGesture;
    }

    @Override
    public void setScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
    }

    @Override
    public void setShowSpeed(boolean isShowSpeed) {
        showSpeed = isShowSpeed;
    }

    @Override
    public void setMute(boolean isMute) {
        mute = isMute;
    }

    @Override
    public void setDefaultSpeed(JSONObject defaultSpeed) {
        this.defaultSpeed = defaultSpeed;
    }

    @Override
    public void setSpeedDatas(JSONArray speedDatas) {
        this.speedDatas = speedDatas;
    }

    @Override
    public void setNoDefaultBtnTouch(boolean isNoDefaultBtnTouch) {
        noDefaultBtnTouch = isNoDefaultBtnTouch;
    }

    @Override
    public void setShowDanmu(boolean isShowDanmu) {
        showDanmu = isShowDanmu;
    }

    @Override
    public void setLongShowCtrol(boolean isLongShowCtrol) {
        longShowCtrol = isLongShowCtrol;
    }

    @Override
    public void setLocalCache(boolean isLocalCache) {
        localCache = isLocalCache;
    }

    @Override
    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    @Override
    public void setShowFenxiang(boolean isShowFenxiang) {
        showFenxiang = isShowFenxiang;
    }

    @Override
    public void setShowMore(boolean isShowMore) {
        showMore = isShowMore;
    }

    @Override
    public void setShowTouping(boolean isShowTouping) {
        showTouping = isShowTouping;
    }

    @Override
    public void setShowXuanji(boolean isShowXuanji) {
        showXuanji = isShowXuanji;
    }

    @Override
    public void setShowNext(boolean isShowNext) {
        showNext = isShowNext;
    }

    @Override
    public void setShowPre(boolean isShowPre) {
        showPre = isShowPre;
    }

    @Override
    public void setLongShowBackBtn(boolean isLongShowBackBtn) {
        longShowBackBtn = isLongShowBackBtn;
    }

    @Override
    public void setSmallShowMore(boolean isSmallShowMore) {
        smallShowMore = isSmallShowMore;
    }

    @Override
    public void setSmallShowFenxiang(boolean isSmallShowFenxiang) {
        smallShowFenxiang = isSmallShowFenxiang;
    }

    @Override
    public void setSmallShowTouping(boolean isSmallShowTouping) {
        smallShowTouping = isSmallShowTouping;
    }

    @Override
    public void setOpenDanmu(boolean isOpenDanmu) {
        openDanmu = isOpenDanmu;
    }

    @Override
    public void setShowLockUI(boolean isShowLock) {
        showLockUI = isShowLock;
    }

    @Override
    public void setNetworkSpeed(boolean isShowNetworkSpeed) {
        networkSpeed = isShowNetworkSpeed;
    }
}
