/*
 * Declares what an owner can ask of one player. It builds or replaces the video from a JSON list
 * of url entries, picked by index key, with an IControlPLayer that receives the player's events.
 * It drives playback and reads timing, media info and audio tracks. It sends danmu, takes
 * snapshots, and turns each part of the controls on or off through a long run of setters. Each
 * player carries its PlayConfig and a FrameLayout root view; shared-player cleanup takes that view
 * out of the window before calling onDestroy.
 */
package com.britezo.baidu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.britezo.baidu.kernel.IjkSnapshotListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A player as its owner drives it. Positions and durations are in milliseconds.
 */
public interface PlayerviceInterface {
    /**
     * The settings this player was played with; cleanup reaches the window's module through it.
     */
    PlayConfig getConfig();

    /**
     * The view placed in the window; it must be removed from the window before onDestroy, as
     * cleanViewList does.
     */
    FrameLayout getRootView();

    /** Starts the entry at key of urlDatas; null where the list holds no entry there. */
    View initVideoView(String title, JSONArray urlDatas, int key, IControlPLayer control, String accessKey);

    void addRootViewByChildview(View childView);

    void syncScreenFullState(boolean isFull, boolean isChange);

    void onDestroy();

    boolean isScreenFull();

    /**
     * Same arguments as initVideoView, without a view in return.
     */
    void playUrl(String title, JSONArray urlDatas, int key, IControlPLayer control, String accessKey);

    boolean updateUrlDatas(JSONArray urlDatas);

    void pause();

    void start();

    /**
     * Takes an int, so the furthest reachable position is Integer.MAX_VALUE ms, while durations
     * come back as long.
     */
    void seekTo(int position);

    void setSpeed(float speed);

    float getCurrentSpeed();

    long getDuration();

    long getCurrentPosition();

    long getCurrentTime();

    void onPause();

    void selectVrView(int key, IControlPLayer control);

    Bundle getMediaMetaInfo();

    int getAudioTrack();

    boolean setAudioTrack(int id, int type);

    /**
     * One message with its colour and text size; the overload below sends a list of entries as
     * string maps instead.
     */
    void sendDanmu(String text, String color, float textSize);

    void sendDanmu(boolean isCleanCache, boolean isLoop, ArrayList<HashMap<String, String>> danmuList);

    void setIsMuteOff(boolean isMute);

    /**
     * The image comes back through the listener, not as a return value.
     */
    void takeSnapshot(IjkSnapshotListener listener);

    void setSmallShowQxd(boolean isSmallShowQxd);

    void setSmallShowSpeed(boolean isSmallShowSpeed);

    void setDefaultBtn(boolean defaultBtn);

    void setTopView(boolean isTopView);

    void setFullBtn(boolean isFullBtn);

    void setShowProcessView(boolean isShowProcessView);

    void setShowTimeLable(boolean isShowTimeLable);

    void setAutoPlay(boolean isAutoPlay);

    void setLoop(boolean isLoop);

    void setBackBtn(boolean isBackBtn);

    void setUiLive(boolean isLive);

    void setProcess(int process);

    /**
     * Headers and options come as JSON objects of name to value.
     */
    void setHeaders(JSONObject headers);

    void setOptions(JSONObject options);

    void setOpenGesture(boolean isOpenGesture);

    void setSmallOpenGesture(boolean isSmallOpenGesture);

    void setScalingMode(int scalingMode);

    void setShowSpeed(boolean isShowSpeed);

    void setMute(boolean isMute);

    void setDefaultSpeed(JSONObject defaultSpeed);

    void setSpeedDatas(JSONArray speedDatas);

    void setNoDefaultBtnTouch(boolean isNoDefaultBtnTouch);

    void setShowDanmu(boolean isShowDanmu);

    void setLongShowCtrol(boolean isLongShowCtrol);

    void setLocalCache(boolean isLocalCache);

    void setLocalCachePath(String localCachePath);

    void setShowFenxiang(boolean isShowFenxiang);

    void setShowMore(boolean isShowMore);

    void setShowTouping(boolean isShowTouping);

    void setShowXuanji(boolean isShowXuanji);

    void setShowNext(boolean isShowNext);

    void setShowPre(boolean isShowPre);

    void setLongShowBackBtn(boolean isLongShowBackBtn);

    void setSmallShowMore(boolean isSmallShowMore);

    void setSmallShowFenxiang(boolean isSmallShowFenxiang);

    void setSmallShowTouping(boolean isSmallShowTouping);

    void setOpenDanmu(boolean isOpenDanmu);

    void setShowLockUI(boolean isShowLock);

    void setNetworkSpeed(boolean isShowNetworkSpeed);
}
