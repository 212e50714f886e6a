/*
 * Connects JavaScript calls from a web page to native video and audio players. Each jsmethod_
 * method reads its options from a UZModuleContext, finds or builds a PlayerviceInterface, and
 * replies with a JSON status object. A player lives in one of two places: the servicePlayer field,
 * when play ran with singlePageModule, or the static PlayerPublicData registry, keyed by the
 * location number that play returns as index. Players report back through the IControlPLayer
 * callbacks. These callbacks move the player's root view between a full-window layout and its
 * RectUtils frame, change orientation and system UI, and pass events to whichever context
 * addEventListener stored for that event name. init fills shared static asset paths that
 * setTextStyle, onShowLoading and onShowThumbnail read later, and every control method replies
 * with an error until play has registered a player.
 */
package com.britezo.baidu.module;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.britezo.baidu.kernel.IjkSnapshotListener;
import com.britezo.baidu.ui.IControlPLayer;
import com.britezo.baidu.ui.IjkMusicService;
import com.britezo.baidu.ui.IjkPlayerService;
import com.britezo.baidu.ui.PlayConfig;
import com.britezo.baidu.ui.PlayerPublicData;
import com.britezo.baidu.ui.PlayerviceInterface;
import com.britezo.baidu.ui.R;
import com.britezo.baidu.ui.RectUtils;
import com.britezo.baidu.ui.TCVideoLoaddingLayout;
import com.britezo.baidu.ui.UtilsBriteZo;
import com.britezo.baidu.ui.VideoPlayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements IControlPLayer so that each player it builds has this module as its callback target,
 * through config.setModule and the initVideoView and playUrl calls. Every callback carries the
 * player's registry location as index: 9999 for a single-page player, and the key that play
 * returned for a shared one.
 */
public class BDPlayModule extends UZModule implements IControlPLayer {


    /**
     * addEventListener stores each of these contexts under one event name, and removeEventListener
     * clears it. A null field means no listener. Because successPublic skips null targets,
     * callbacks for events nobody registered are dropped without error.
     */
    private UZModuleContext moduleEndPlayContext;
    private UZModuleContext modulePausePlayContext;
    private UZModuleContext modulePlayPlayContext;
    private UZModuleContext moduleBackBtnContext;
    private UZModuleContext moduleFullContext;
    private UZModuleContext moduleUnfullContext;
    private UZModuleContext moduleClickContext;
    private UZModuleContext moduleErrorPlayContext;
    private UZModuleContext moduleBufferingStartContext;
    private UZModuleContext moduleBufferingEndContext;
    private UZModuleContext moduleOnPreparedContext;
    private UZModuleContext moduleOnChangeQxdContext;
    private UZModuleContext moduleFenxiangContext;
    private UZModuleContext moduleDoubleClickContext;
    private UZModuleContext moduleMoreContext;
    private UZModuleContext moduleXuanjiContext;
    private UZModuleContext modulePreContext;
    private UZModuleContext moduleNextContext;
    private UZModuleContext moduleToupingContext;
    private UZModuleContext moduleSendDanmuMessageContext;
    private UZModuleContext moduleDanmuClickContext;
    private UZModuleContext showControlViewContext; // 显示模块自带的控制视图
    private UZModuleContext hideControlViewContext; // 隐藏模块自带的控制视图

    /**
     * Holds the only player used while singlePageModule is true. This player is never entered into
     * PlayerPublicData, so in that mode every lookup reads this field and ignores the index
     * argument.
     */
    private PlayerviceInterface servicePlayer;
    /**
     * Assigned only in play and read by every later call. A play with the opposite flag therefore
     * switches all control methods and callbacks of this module to the other store, even for
     * players created earlier.
     */
    private boolean singlePageModule; // 单页面模块
    /**
     * Decor-view system UI flags captured once at construction. showActionBar writes them back
     * after hideActionBar has replaced them with full-screen and immersive flags.
     */
    private int systemUiVisibility = 0;

    /**
     * The flags are read here, before any player exists, so the value restored later is the
     * window's state before this module made any changes.
     */
    public BDPlayModule(UZWebView webView) {
        super(webView);
        systemUiVisibility = activity().getWindow().getDecorView().getSystemUiVisibility();
    }

    @Override
    protected void onClean() {
        super.onClean();
        if (singlePageModule) {
            if (servicePlayer != null) {
                removeViewFromCurWindow(servicePlayer.getRootView());
                servicePlayer.onDestroy();
                servicePlayer = null;
            }
        } else {
            if (!PlayerPublicData.mIsMultiWindow)
                PlayerPublicData.obtain().cleanViewList();
        }
    }

    // 设置AccessKey
    public void jsmethod_setAccessKey(UZModuleContext moduleContext) {
        // A missing or empty accessKey replies with status false and an error message. Nothing
        // reaches the player class in that case.
        String accessKey = moduleContext.optString("accessKey");
        if (TextUtils.isEmpty(accessKey)) {
            JSONObject resultJson = new JSONObject();
            JSONObject error = new JSONObject();
            try {
                resultJson.put("status", false);
                error.put("msg", "accessKey不能为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(resultJson, error, false);
            return;
        }
        // setAK is called on the class, not on an instance. The key is therefore process-wide and
        // applies to players created by any module, not only this one.
        BDCloudMediaPlayer.setAK(accessKey);
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replies directly through success with true as its second argument. The successPublic
        // helpers pass false instead.
        moduleContext.success(resultJson, true);
    }

    // 添加事件监听
    public void jsmethod_addEventListener(UZModuleContext moduleContext) {
        // Only one context per event name is kept, so registering a name again replaces the
        // earlier listener. Unknown names are ignored, and registration itself sends no immediate
        // reply; the stored context is answered each time the event fires.
        String eventName = moduleContext.optString("name");
        if (eventName.equals("playEnd")) {
            moduleEndPlayContext = moduleContext;
        } else if (eventName.equals("pause")) {
            modulePausePlayContext = moduleContext;
        } else if (eventName.equals("play")) {
            modulePlayPlayContext = moduleContext;
        } else if (eventName.equals("backBtn")) {
            moduleBackBtnContext = moduleContext;
        } else if (eventName.equals("full")) {
            moduleFullContext = moduleContext;
        } else if (eventName.equals("unfull")) {
            moduleUnfullContext = moduleContext;
        } else if (eventName.equals("click")) {
            moduleClickContext = moduleContext;
        } else if (eventName.equals("playError")) {
            moduleErrorPlayContext = moduleContext;
        } else if (eventName.equals("bufferingStart")) {
            moduleBufferingStartContext = moduleContext;
        } else if (eventName.equals("bufferingEnd")) {
            moduleBufferingEndContext = moduleContext;
        } else if (eventName.equals("onPrepared")) {
            moduleOnPreparedContext = moduleContext;
        } else if (eventName.equals("onChangeQxd")) {
            moduleOnChangeQxdContext = moduleContext;
        } else if (eventName.equals("doubleClick")) {
            moduleDoubleClickContext = moduleContext;
        } else if (eventName.equals("fenxiangClick")) {
            moduleFenxiangContext = moduleContext;
        } else if (eventName.equals("moreClick")) {
            moduleMoreContext = moduleContext;
        } else if (eventName.equals("toupingClick")) {
            moduleToupingContext = moduleContext;
        } else if (eventName.equals("xuanjiClick")) {
            moduleXuanjiContext = moduleContext;
        } else if (eventName.equals("sendDanmuMessage")) {
            moduleSendDanmuMessageContext = moduleContext;
        } else if (eventName.equals("nextClick")) {
            moduleNextContext = moduleContext;
        } else if (eventName.equals("preClick")) {
            modulePreContext = moduleContext;
        } else if (eventName.equals("danmuClick")) {
            moduleDanmuClickContext = moduleContext;
        } else if (eventName.equals("showControl")) {
            showControlViewContext = moduleContext;
        } else if (eventName.equals("hideControl")) {
            hideControlViewContext = moduleContext;
        }
    }

    // 移除事件监听
    public void jsmethod_removeEventListener(UZModuleContext moduleContext) {
        // Mirrors addEventListener name by name. Removing a name that was never registered, or an
        // unknown name, changes nothing, and no reply is sent to this call.
        String eventName = moduleContext.optString("name");
        if (eventName.equals("playEnd")) {
            moduleEndPlayContext = null;
        } else if (eventName.equals("pause")) {
            modulePausePlayContext = null;
        } else if (eventName.equals("play")) {
            modulePlayPlayContext = null;
        } else if (eventName.equals("backBtn")) {
            moduleBackBtnContext = null;
        } else if (eventName.equals("full")) {
            moduleFullContext = null;
        } else if (eventName.equals("unfull")) {
            moduleUnfullContext = null;
        } else if (eventName.equals("click")) {
            moduleClickContext = null;
        } else if (eventName.equals("playError")) {
            moduleErrorPlayContext = null;
        } else if (eventName.equals("bufferingStart")) {
            moduleBufferingStartContext = null;
        } else if (eventName.equals("bufferingEnd")) {
            moduleBufferingEndContext = null;
        } else if (eventName.equals("onPrepared")) {
            moduleOnPreparedContext = null;
        } else if (eventName.equals("onChangeQxd")) {
            moduleOnChangeQxdContext = null;
        } else if (eventName.equals("doubleClick")) {
            moduleDoubleClickContext = null;
        } else if (eventName.equals("fenxiangClick")) {
            moduleFenxiangContext = null;
        } else if (eventName.equals("moreClick")) {
            moduleMoreContext = null;
        } else if (eventName.equals("toupingClick")) {
            moduleToupingContext = null;
        } else if (eventName.equals("xuanjiClick")) {
            moduleXuanjiContext = null;
        } else if (eventName.equals("sendDanmuMessage")) {
            moduleSendDanmuMessageContext = null;
        } else if (eventName.equals("nextClick")) {
            moduleNextContext = null;
        } else if (eventName.equals("preClick")) {
            modulePreContext = null;
        } else if (eventName.equals("danmuClick")) {
            moduleDanmuClickContext = null;
        } else if (eventName.equals("showControl")) {
            showControlViewContext = null;
        } else if (eventName.equals("hideControl")) {
            hideControlViewContext = null;
        }
    }

    // init
    public void jsmethod_init(UZModuleContext moduleContext) {
        // Reads the optional asset options. copySmallFilePublic returns empty values unchanged, so
        // an option left out stays empty, and the readers later treat it as "not set".
        String ttfPath = moduleContext.optString("ttf");
        String logoLeftTopPath = moduleContext.optString("logoLeftTop");
        String logoLeftBottomPath = moduleContext.optString("logoLeftBottom");
        String logoPath = moduleContext.optString("logo");
        String logoRightBottomPath = moduleContext.optString("logoRightBottom");
        PlayerPublicData.ttf = copySmallFilePublic(ttfPath);
        PlayerPublicData.logoleft1 = copySmallFilePublic(logoLeftTopPath);
        // All asset paths go through copySmallFilePublic and are stored in static
        // PlayerPublicData. They apply to every player created afterwards, not only to this
        // module.
        PlayerPublicData.logoleft2 = copySmallFilePublic(logoLeftBottomPath);
        PlayerPublicData.logoRight1 = copySmallFilePublic(logoPath);
        PlayerPublicData.logoRight2 = copySmallFilePublic(logoRightBottomPath);
        String backgroundPath = moduleContext.optString("background");
        String loadingPath = moduleContext.optString("loading");

        PlayerPublicData.mBackgroundPath = copySmallFilePublic(backgroundPath);
        PlayerPublicData.mLoadingPath = copySmallFilePublic(loadingPath);
        // isShowBottomBtn forces the status-bar flag off in play. It is also the only switch that
        // lets hideActionBar and showActionBar change the window's system UI.
        PlayerPublicData.mIsShowBottomBtn = moduleContext.optBoolean("isShowBottomBtn", false);

        // isMultiWindow decides whether play, stop, onClean and the full-screen exit paths destroy
        // one registered player or clear the whole registry. It also silences keepScreenOn for
        // shared players.
        PlayerPublicData.mIsMultiWindow = moduleContext.optBoolean("isMultiWindow", false);
        successPublic(moduleContext);
    }

    // 开始播放
    public void jsmethod_play(UZModuleContext moduleContext) {
        // key selects which entry of the source list plays first. It is forced to 0 further down
        // when only url is given, because the list then holds a single entry.
        int playIndex = moduleContext.optInt("key", 0);
        String url = moduleContext.optString("url");
        String title = moduleContext.optString("title");
        String backgroundPath = moduleContext.optString("background");
        JSONArray urlDatas = moduleContext.optJSONArray("urlDatas");

        // Requires url or a non-empty urlDatas. url is used only when urlDatas is absent
        // altogether. An empty urlDatas array plus a url passes this check, but the url is then
        // ignored and an empty list is built.
        if (TextUtils.isEmpty(url) && (urlDatas == null || urlDatas.length() == 0)) {
            errorPublic(moduleContext, "播放地址不能为空");
            return;
        }

        // Tears down the previous playback before building a new one. In single-page mode only
        // this module's servicePlayer is removed and destroyed. In shared mode the registry is
        // cleared unless multi-window mode lets players pile up.
        singlePageModule = moduleContext.optBoolean("singlePageModule", false);
        if (singlePageModule) {
            if (servicePlayer != null) {
                removeViewFromCurWindow(servicePlayer.getRootView());
                servicePlayer.onDestroy();
                servicePlayer = null;
            }
        } else {
            if (!PlayerPublicData.mIsMultiWindow)
                PlayerPublicData.obtain().cleanViewList();
        }

        // enableFull starts the player in full screen. enableFullAutoClose, which defaults to
        // true, decides in clickBackBtn and clickFullBtn whether leaving full screen destroys such
        // a player.
        boolean enableFull = moduleContext.optBoolean("enableFull", false);
        boolean enableFullAutoClose = moduleContext.optBoolean("enableFullAutoClose", true);
        boolean defaultBtn = moduleContext.optBoolean("defaultBtn", true);
        boolean isTopView = moduleContext.optBoolean("isTopView", true);
        boolean isFullBtn = moduleContext.optBoolean("isFullBtn", true);
        int scalingMode = moduleContext.optInt("scalingMode", 1);
        boolean isBackBtn = moduleContext.optBoolean("isBackBtn", false);
        int process = moduleContext.optInt("process", 0);
        boolean isSmallOpenGesture = moduleContext.optBoolean("isSmallOpenGesture", false);
        boolean isOpenGesture = moduleContext.optBoolean("isOpenGesture", true);
        JSONObject headers = moduleContext.optJSONObject("headers");
        JSONObject muliPlayOpts = moduleContext.optJSONObject("options");
        // isLive defaults to what UtilsBriteZo.checkIsLive reports for url. An explicit isLive
        // option overrides that guess.
        boolean isLive = moduleContext.optBoolean("isLive", UtilsBriteZo.checkIsLive(url));
        boolean isShowProcessView = moduleContext.optBoolean("isShowProcessView", true);
        boolean isShowTimeLable = moduleContext.optBoolean("isShowTimeLable", true);
        boolean isAutoPlay = moduleContext.optBoolean("isAutoPlay", true);
        boolean isLoop = moduleContext.optBoolean("isLoop", false);
        boolean isShowSpeed = moduleContext.optBoolean("isShowSpeed", false);
        boolean isPlayMusic = moduleContext.optBoolean("isPlayMusic", false);
        String fullscreenMode = moduleContext.optString("fullscreenMode", "LANDSCAPE");
        boolean isSmallShowQxd = moduleContext.optBoolean("isSmallShowQxd", false);
        boolean isSmallShowSpeed = moduleContext.optBoolean("isSmallShowSpeed", false);
        boolean isMute = moduleContext.optBoolean("isMute", false);
        JSONObject defaultSpeed = moduleContext.optJSONObject("defaultSpeed");
        JSONArray speedDatas = moduleContext.optJSONArray("speedDatas");
        boolean isNoDefaultBtnTouch = moduleContext.optBoolean("isNoDefaultBtnTouch", false);
        boolean isShowDanmu = moduleContext.optBoolean("isShowDanmu", false);
        boolean isLongShowCtrol = moduleContext.optBoolean("isLongShowCtrol", false);
        boolean isLocalCache = moduleContext.optBoolean("isLocalCache", false);
        boolean isShowFenxiang = moduleContext.optBoolean("isShowFenxiang", false);
        boolean isShowMore = moduleContext.optBoolean("isShowMore", false);
        boolean isShowTouping = moduleContext.optBoolean("isShowTouping", false);
        boolean isShowXuanji = moduleContext.optBoolean("isShowXuanji", false);
        boolean isShowNext = moduleContext.optBoolean("isShowNext", false);
        boolean isShowPre = moduleContext.optBoolean("isShowPre", false);
        boolean isSmallImmerse = moduleContext.optBoolean("isSmallImmerse", false);
        boolean isLongShowBackBtn = moduleContext.optBoolean("isLongShowBackBtn", false);
        boolean isSmallShowFenxiang = moduleContext.optBoolean("isSmallShowFenxiang", false);
        boolean isSmallShowMore = moduleContext.optBoolean("isSmallShowMore", false);
        boolean isSmallShowTouping = moduleContext.optBoolean("isSmallShowTouping", false);
        boolean isOpenDanmu = moduleContext.optBoolean("isOpenDanmu", true);
        String placeholderText = moduleContext.optString("placeholderText", "我要吐槽...");
        boolean isShowLock = moduleContext.optBoolean("isShowLock", true);
        boolean isShowNetworkSpeed = moduleContext.optBoolean("isShowNetworkSpeed", true);
        String accessKey = moduleContext.optString("token");
        JSONObject logoStyle = moduleContext.optJSONObject("logoStyle");
        // Builds the PlayConfig that the new player keeps. playUrl later reuses the same object,
        // so fields set here, such as fullscreenMode, enableFull and the RectUtils frame, persist
        // across source changes.
        PlayConfig config = new PlayConfig();
        config.setmFullscreenMode(fullscreenMode);
        // RectUtils is built from the whole call context. It supplies the cached layout params and
        // fixed-on settings used whenever the root returns to its small frame.
        RectUtils rectUtils = new RectUtils(moduleContext);
        config.setRectUtils(rectUtils);
        config.setEnableFull(enableFull);
        config.setEnableFullAutoClose(enableFullAutoClose);
        config.setPlayMusic(isPlayMusic);
        // With the bottom-button option on, the status-bar flag is always false; otherwise it
        // follows inImmerseState. While the flag is false, entering and leaving full screen calls
        // api.setFullScreen, and the top-button callbacks do nothing.
        if (PlayerPublicData.mIsShowBottomBtn)
            config.setmIsStatusBar(false);
        else
            config.setmIsStatusBar(inImmerseState());
        config.setModule(this);
        config.setSmallImmerse(isSmallImmerse);
        config.setPlaceholderText(placeholderText);

        // A per-call background replaces nothing unless it resolves to a non-empty path. If none
        // is set, onShowThumbnail falls back to the global background from init.
        String backgroundPath_ = copySmallFilePublic(backgroundPath);
        if (!TextUtils.isEmpty(backgroundPath_))
            config.setBackgroundPath(backgroundPath_);

        config.setLogoStyle(logoStyle);

        // Normalises the sources into urlDataList, where each entry has a url. A bare url becomes
        // one entry with a fixed name. http, https, rtsp and rtmp addresses are kept as given, and
        // any other address is resolved with makeRealPath.
        JSONArray urlDataList = null;
        if (urlDatas == null) {
            playIndex = 0;
            urlDataList = new JSONArray();
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtsp://") || url.startsWith("rtmp://")) {
                UtilsBriteZo.isContainChinese(url);
            } else {
                url = makeRealPath(url);
            }
            JSONObject temp = new JSONObject();
            setJSONObject(temp, "name", "标清");
            setJSONObject(temp, "url", url);
            urlDataList.put(temp);
        } else {
            urlDataList = new JSONArray();
            for (int i = 0; i < urlDatas.length(); i++) {
                // Entries with an empty url are dropped. Kept entries are the caller's own
                // JSONObjects with their url field rewritten, so every other field on the entry
                // passes through to the player unchanged.
                JSONObject temp = urlDatas.optJSONObject(i);
                String url_ = temp.optString("url");
                if (!TextUtils.isEmpty(url_)) {
                    if (url_.startsWith("http://") || url_.startsWith("https://") || url_.startsWith("rtsp://") || url_.startsWith("rtmp://")) {
                        UtilsBriteZo.isContainChinese(url);
                    } else {
                        url_ = makeRealPath(url_);
                    }
                    setJSONObject(temp, "url", url_);
                    urlDataList.put(temp);
                }
            }
        }
        final PlayerviceInterface player;
        // location becomes the registry key that is returned to JS as index. A single-page player
        // always gets 9999. A shared player gets the current XhList size, so with two players
        // already listed the next one gets 2.
        int location = 0;
        if (singlePageModule) {
            location = 9999;
        } else
            location = PlayerPublicData.obtain().getXhList().size();
        // A music player is built from the plain context instead of the activity. As the branch
        // further down shows, its view is never inserted into the window.
        if (isPlayMusic)
            player = new IjkMusicService(location, config, context());
        else
            player = new IjkPlayerService(location, config, activity());

        player.setSmallShowQxd(isSmallShowQxd);
        player.setSmallShowSpeed(isSmallShowSpeed);
        player.setDefaultBtn(defaultBtn);
        player.setTopView(isTopView);
        player.setFullBtn(isFullBtn);
        player.setShowProcessView(isShowProcessView);
        player.setShowTimeLable(isShowTimeLable);
        player.setAutoPlay(isAutoPlay);
        player.setLoop(isLoop);
        player.setBackBtn(isBackBtn);
        player.setUiLive(isLive);
        player.setProcess(process);
        player.setHeaders(headers);
        player.setOptions(muliPlayOpts);
        player.setOpenGesture(isOpenGesture);
        player.setSmallOpenGesture(isSmallOpenGesture);
        player.setScalingMode(scalingMode);
        player.setShowSpeed(isShowSpeed);
        player.setMute(isMute);
        player.setDefaultSpeed(defaultSpeed);
        player.setSpeedDatas(speedDatas);
        player.setNoDefaultBtnTouch(isNoDefaultBtnTouch);
        player.setShowDanmu(isShowDanmu);
        player.setLongShowCtrol(isLongShowCtrol);
        player.setLocalCache(isLocalCache);
        player.setLocalCachePath(makeRealPath("cache://"));
        player.setShowFenxiang(isShowFenxiang);
        player.setShowMore(isShowMore);
        player.setShowTouping(isShowTouping);
        player.setShowXuanji(isShowXuanji);
        player.setShowNext(isShowNext);
        player.setShowPre(isShowPre);
        player.setLongShowBackBtn(isLongShowBackBtn);
        player.setSmallShowMore(isSmallShowMore);
        player.setSmallShowFenxiang(isSmallShowFenxiang);
        player.setSmallShowTouping(isSmallShowTouping);
        player.setOpenDanmu(isOpenDanmu);
        player.setShowLockUI(isShowLock);
        player.setNetworkSpeed(isShowNetworkSpeed);
        // initVideoView builds the player's view. A null result is reported as an error, and
        // nothing is registered, so no index is handed out and the old playback already torn down
        // above stays gone.
        View playerView = player.initVideoView(title, urlDataList, playIndex, this, accessKey);
        if (playerView == null) {
            errorPublic(moduleContext, "接口操作太频繁了");
            return;
        }

        // Registration happens only after a view exists. location is appended to XhList and used
        // as the SparseArray key, which is why the control methods look players up by this value
        // and not by list position.
        if (singlePageModule) {
            servicePlayer = player;
        } else {
            PlayerPublicData.obtain().getXhList().add(location);
            PlayerPublicData.obtain().getViewArray().put(location, player);
        }

        // A music player reports success with its index but is never attached to the window. Its
        // default buttons are turned off and it is synced as not full screen.
        if (isPlayMusic) {
            player.setDefaultBtn(false);
            player.syncScreenFullState(false, false);
            successPublic(moduleContext, "index", location);
            return;
        }

        // The player's view is placed inside its own root FrameLayout. That root is what is
        // inserted into or removed from the window on every later layout change.
        FrameLayout rootView = player.getRootView();
        player.addRootViewByChildview(playerView);
        // Starting in full screen works like this: JS full screen is requested only while the
        // status-bar flag is false, orientation turns landscape unless fullscreenMode is PORTRAIT,
        // and the root is inserted at 0,0 with wrap-content params.
        if (enableFull) {
            if (!config.ismIsStatusBar()) {
                execScript(null, null, "api.setFullScreen({fullScreen: true});");
            }
            if (!"PORTRAIT".equals(fullscreenMode))
                activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            player.syncScreenFullState(true, false);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.leftMargin = 0;
            rlp.topMargin = 0;
            insertViewToCurWindow(rootView, rlp);
        } else {
            // Otherwise the root goes into the cached RectUtils frame. A fixed frame uses the
            // four-argument insert; any other frame adds a trailing true. The same choice is
            // repeated wherever a player returns from full screen.
            player.syncScreenFullState(false, false);
            RectUtils rectUtils_ = config.getRectUtils();
            if (rectUtils_.isFixed())
                insertViewToCurWindow(rootView, rectUtils_.getRlpByCache(), rectUtils_.getFixedOn(), rectUtils_.isFixed());
            else
                insertViewToCurWindow(rootView, rectUtils_.getRlpByCache(), rectUtils_.getFixedOn(), rectUtils_.isFixed(), true);
        }
        successPublic(moduleContext, "index", location);
    }

    // 播放指定的Url
    public void jsmethod_playUrl(UZModuleContext moduleContext) {
        // Reuses an existing player instead of creating a new one. It keeps the player's
        // PlayConfig and full-screen state, destroys the current playback, re-applies the per-call
        // options, and starts the new sources through playUrl. Options such as isTopView,
        // isFullBtn, isBackBtn, scalingMode and enableFull are not read again here.
        int key = moduleContext.optInt("key", 0);
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            // index is a registry key, not a list position. This check accepts values from 0 up to
            // and including the XhList size, as long as the list is not empty. A key that passes
            // but has no player gets null from the SparseArray and triggers the play-first error
            // below.
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        String url = moduleContext.optString("url");
        String title = moduleContext.optString("title");
        String backgroundPath = moduleContext.optString("background");
        JSONArray urlDatas = moduleContext.optJSONArray("urlDatas");

        if (TextUtils.isEmpty(url) && (urlDatas == null || urlDatas.length() == 0)) {
            errorPublic(moduleContext, "播放地址不能为空");
            return;
        }
        boolean defaultBtn = moduleContext.optBoolean("defaultBtn", true);
        int process = moduleContext.optInt("process", 0);
        JSONObject headers = moduleContext.optJSONObject("headers");
        JSONObject muliPlayOpts = moduleContext.optJSONObject("options");
        boolean isSmallOpenGesture = moduleContext.optBoolean("isSmallOpenGesture", false);
        boolean isOpenGesture = moduleContext.optBoolean("isOpenGesture", true);
        boolean isLive = moduleContext.optBoolean("isLive", UtilsBriteZo.checkIsLive(url));
        boolean isAutoPlay = moduleContext.optBoolean("isAutoPlay", true);
        boolean isLoop = moduleContext.optBoolean("isLoop", false);
        boolean isShowSpeed = moduleContext.optBoolean("isShowSpeed", false);
        boolean isShowProcessView = moduleContext.optBoolean("isShowProcessView", true);
        boolean isShowTimeLable = moduleContext.optBoolean("isShowTimeLable", true);
        boolean isSmallShowQxd = moduleContext.optBoolean("isSmallShowQxd", false);
        boolean isSmallShowSpeed = moduleContext.optBoolean("isSmallShowSpeed", false);
        boolean isMute = moduleContext.optBoolean("isMute", false);
        JSONObject defaultSpeed = moduleContext.optJSONObject("defaultSpeed");
        JSONArray speedDatas = moduleContext.optJSONArray("speedDatas");
        boolean isNoDefaultBtnTouch = moduleContext.optBoolean("isNoDefaultBtnTouch", false);
        boolean isShowDanmu = moduleContext.optBoolean("isShowDanmu", false);
        boolean isLongShowCtrol = moduleContext.optBoolean("isLongShowCtrol", false);
        boolean isLocalCache = moduleContext.optBoolean("isLocalCache", false);
        boolean isShowFenxiang = moduleContext.optBoolean("isShowFenxiang", false);
        boolean isShowMore = moduleContext.optBoolean("isShowMore", false);
        boolean isShowTouping = moduleContext.optBoolean("isShowTouping", false);
        boolean isShowXuanji = moduleContext.optBoolean("isShowXuanji", false);
        boolean isShowNext = moduleContext.optBoolean("isShowNext", false);
        boolean isShowPre = moduleContext.optBoolean("isShowPre", false);
        boolean isLongShowBackBtn = moduleContext.optBoolean("isLongShowBackBtn", false);
        boolean isSmallShowFenxiang = moduleContext.optBoolean("isSmallShowFenxiang", false);
        boolean isSmallShowMore = moduleContext.optBoolean("isSmallShowMore", false);
        boolean isSmallShowTouping = moduleContext.optBoolean("isSmallShowTouping", false);
        boolean isOpenDanmu = moduleContext.optBoolean("isOpenDanmu", true);
        boolean isShowLock = moduleContext.optBoolean("isShowLock", true);
        boolean isShowNetworkSpeed = moduleContext.optBoolean("isShowNetworkSpeed", true);
        String accessKey = moduleContext.optString("token");
        JSONArray urlDataList = null;
        // Same source normalisation as in play, including forcing key to 0 when only a single url
        // is given.
        if (urlDatas == null) {
            key = 0;
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtsp://") || url.startsWith("rtmp://")) {
                UtilsBriteZo.isContainChinese(url);
            } else {
                url = makeRealPath(url);
            }
            urlDataList = new JSONArray();
            JSONObject temp = new JSONObject();
            setJSONObject(temp, "name", "标清");
            setJSONObject(temp, "url", url);
            urlDataList.put(temp);
        } else {
            urlDataList = new JSONArray();
            for (int i = 0; i < urlDatas.length(); i++) {
                JSONObject temp = urlDatas.optJSONObject(i);
                String url_ = temp.optString("url");
                if (!TextUtils.isEmpty(url_)) {
                    if (url_.startsWith("http://") || url_.startsWith("https://") || url_.startsWith("rtsp://") || url_.startsWith("rtmp://")) {
                        UtilsBriteZo.isContainChinese(url);
                    } else {
                        url_ = makeRealPath(url_);
                    }
                    setJSONObject(temp, "url", url_);
                    urlDataList.put(temp);
                }
            }
        }
        // The background is written into the player's existing config, so it also applies to later
        // playUrl calls on the same player unless they supply their own.
        PlayConfig config = player.getConfig();
        String backgroundPath_ = copySmallFilePublic(backgroundPath);
        if (!TextUtils.isEmpty(backgroundPath_))
            config.setBackgroundPath(backgroundPath_);
        // Full-screen state is read before onDestroy so that it can be reapplied once the new
        // source has started.
        boolean isFull = player.isScreenFull();
        player.onDestroy();
        player.setSmallShowQxd(isSmallShowQxd);
        player.setSmallShowSpeed(isSmallShowSpeed);
        player.setDefaultBtn(defaultBtn);
        player.setShowProcessView(isShowProcessView);
        player.setShowTimeLable(isShowTimeLable);
        player.setProcess(process);
        player.setUiLive(isLive);
        player.setAutoPlay(isAutoPlay);
        player.setLoop(isLoop);
        player.setHeaders(headers);
        player.setOptions(muliPlayOpts);
        player.setOpenGesture(isOpenGesture);
        player.setSmallOpenGesture(isSmallOpenGesture);
        player.setShowSpeed(isShowSpeed);
        player.setMute(isMute);
        player.setDefaultSpeed(defaultSpeed);
        player.setSpeedDatas(speedDatas);
        player.setNoDefaultBtnTouch(isNoDefaultBtnTouch);
        player.setShowDanmu(isShowDanmu);
        player.setLongShowCtrol(isLongShowCtrol);
        player.setLocalCache(isLocalCache);
        player.setLocalCachePath(makeRealPath("cache://"));
        player.setShowFenxiang(isShowFenxiang);
        player.setShowMore(isShowMore);
        player.setShowTouping(isShowTouping);
        player.setShowXuanji(isShowXuanji);
        player.setShowNext(isShowNext);
        player.setShowPre(isShowPre);
        player.setLongShowBackBtn(isLongShowBackBtn);
        player.setSmallShowMore(isSmallShowMore);
        player.setSmallShowFenxiang(isSmallShowFenxiang);
        player.setSmallShowTouping(isSmallShowTouping);
        player.setOpenDanmu(isOpenDanmu);
        player.setShowLockUI(isShowLock);
        player.setNetworkSpeed(isShowNetworkSpeed);
        player.playUrl(title, urlDataList, key, this, accessKey);

        // A music player always ends in the non-full state with its default buttons off, whatever
        // state it had before.
        if (config.isPlayMusic()) {
            player.setDefaultBtn(false);
            player.syncScreenFullState(false, false);
            successPublic(moduleContext);
            return;
        }

        // Only syncScreenFullState runs with the saved flag. Unlike clickFullBtn, no view is
        // removed or reinserted, so the root stays in the window layout it already had.
        player.syncScreenFullState(isFull, false);

        successPublic(moduleContext);
    }

    // 更新播放url
    public void jsmethod_updateUrlDatas(UZModuleContext moduleContext) {
        // Replaces a live player's source list without going through onDestroy. Unlike play, it
        // requires urlDatas and ignores url, and the boolean from player.updateUrlDatas becomes
        // the reply's status.
        PlayerviceInterface player = null;

        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        JSONArray urlDatas = moduleContext.optJSONArray("urlDatas");

        if (urlDatas == null || urlDatas.length() == 0) {
            errorPublic(moduleContext, "播放地址不能为空");
            return;
        }
        JSONArray urlDataList = new JSONArray();
        for (int i = 0; i < urlDatas.length(); i++) {
            JSONObject temp = urlDatas.optJSONObject(i);
            String url_ = temp.optString("url");
            if (!TextUtils.isEmpty(url_)) {
                // Only entries outside the four stream schemes are resolved with makeRealPath.
                // Entries with an empty url are skipped, so a list made only of such entries is
                // passed on empty.
                if (!url_.startsWith("http://") && !url_.startsWith("https://") && !url_.startsWith("rtsp://") && !url_.startsWith("rtmp://")) {
                    url_ = makeRealPath(url_);
                }
                setJSONObject(temp, "url", url_);
                urlDataList.put(temp);
            }
        }

        boolean result = player.updateUrlDatas(urlDataList);
        successPublic(moduleContext, result);
    }

    public void jsmethod_pause(UZModuleContext moduleContext) {
        // Uses the same lookup as every control method: servicePlayer in single-page mode,
        // otherwise the registry entry under index, which defaults to 0 and therefore targets the
        // first shared player.
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        player.pause();
        successPublic(moduleContext);
    }

    public void jsmethod_start(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        player.start();
        successPublic(moduleContext);
    }

    public void jsmethod_seekTo(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        // The target comes from the process option, the same option name play passes to
        // setProcess. A missing value seeks to 0.
        int position = moduleContext.optInt("process", 0);
        player.seekTo(position);
        successPublic(moduleContext);
    }

    // 设置播放速度
    public void jsmethod_setSpeed(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        // Speed is read as a double that defaults to 1 and is narrowed to float. No range is
        // enforced before it reaches the player.
        double speed = moduleContext.optDouble("speed", 1);
        player.setSpeed((float) speed);
        successPublic(moduleContext);
    }

    public void jsmethod_getDuration(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        long duration = player.getDuration();
        successPublic(moduleContext, "duration", duration);
    }

    // 获取播放位置
    public void jsmethod_getCurrentPosition(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        long currentPosition = player.getCurrentPosition();
        successPublic(moduleContext, "currentPosition", currentPosition);
    }

    public void jsmethod_stop(UZModuleContext moduleContext) {
        // In single-page mode stop always succeeds, even when no player exists. In shared mode
        // without multi-window the whole registry is cleared whatever index was given. With
        // multi-window only the indexed player is destroyed.
        if (singlePageModule) {
            if (servicePlayer != null) {
                removeViewFromCurWindow(servicePlayer.getRootView());
                servicePlayer.onDestroy();
                servicePlayer = null;
            }
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            if (PlayerPublicData.mIsMultiWindow) {
                PlayerviceInterface player = PlayerPublicData.obtain().getViewArray().get(index);
                if (player == null) {
                    errorPublic(moduleContext, "请先调用播放接口");
                    return;
                }
                PlayConfig config = player.getConfig();
                FrameLayout rootView = player.getRootView();
                // A music player's root was never inserted by play, so it is not removed here;
                // only the player itself is destroyed.
                if (!config.isPlayMusic()) {
                    removeViewFromCurWindow(rootView); // 移除UI界面
                }
                player.onDestroy();
                // Only the SparseArray entry goes away; XhList keeps its length. Locations handed
                // out by later play calls therefore keep rising: after two plays and one stop, the
                // next play still gets 2.
                PlayerPublicData.obtain().getViewArray().remove(index);
            } else {
                PlayerPublicData.obtain().cleanViewList();
            }
        }
        successPublic(moduleContext);
    }

    public void jsmethod_full(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        // A single-page player is addressed by the fixed location 9999, so the full listener
        // receives the same index that play returned.
        int index = 0;
        if (singlePageModule) {
            player = servicePlayer;
            index = 9999;
        } else {
            index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        boolean isFull = player.isScreenFull();
        // Entering full screen when already full is an error, not a silent success.
        if (isFull) {
            errorPublic(moduleContext, "已经是全屏");
            return;
        }
        PlayConfig config = player.getConfig();
        // A music player has no window view, so the request succeeds without changing anything.
        if (config.isPlayMusic()) {
            successPublic(moduleContext);
            return;
        }
        // Takes the same path as the on-screen full button, and that path also notifies the full
        // listener.
        clickFullBtn(index, true);
        successPublic(moduleContext);
    }

    public void jsmethod_unfull(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        int index = 0;
        if (singlePageModule) {
            player = servicePlayer;
            index = 9999;
        } else {
            index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        boolean isFull = player.isScreenFull();
        if (!isFull) {
            errorPublic(moduleContext, "已经退出全屏");
            return;
        }

        PlayConfig config = player.getConfig();
        if (config.isPlayMusic()) {
            successPublic(moduleContext);
            return;
        }
        // Runs clickFullBtn with false. Depending on enableFull and enableFullAutoClose, this
        // either returns the root to its small frame, destroys the player, or keeps it full while
        // still notifying unfull.
        clickFullBtn(index, false);
        successPublic(moduleContext);
    }

    public void jsmethod_isFullScreen(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        // The full-screen flag itself is returned as status, so false here means "not full", not a
        // failure.
        successPublic(moduleContext, player.isScreenFull());
    }

    public void jsmethod_setVolume(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }

        // Maps a 0 to 100 percentage onto the music stream's integer scale. The value is clamped,
        // multiplied by the maximum, then divided by 100. With a maximum of 15: 50 gives 750 / 100
        // = 7 after integer division, 150 is clamped to 100 and gives 15, and -5 gives 0.
        int value = moduleContext.optInt("volume", 0);
        int real = value;
        audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // 最大音量
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManagerType);
        if (value > 100) {
            real = 100;
        }
        if (real <= 0) {
            real = 0;
        }
        int volume = real * mMaxVolume / 100; // 真实音量
        if (volume > mMaxVolume)
            volume = mMaxVolume;
        if (volume < 0)
            volume = 0;
        // The player lookup only gates this call. The volume is set on the device-wide music
        // stream, not on the chosen player, and flags of 0 mean the system shows no volume UI.
        audioManager.setStreamVolume(AudioManagerType, volume, 0);
        successPublic(moduleContext);
    }

    public void jsmethod_hidePlayer(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        // Only the root's visibility changes, and no playback call is made. INVISIBLE keeps the
        // root's space in the layout; showPlayer sets it back to VISIBLE.
        player.getRootView().setVisibility(View.INVISIBLE);
        successPublic(moduleContext);
    }

    public void jsmethod_showPlayer(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        player.getRootView().setVisibility(View.VISIBLE);
        successPublic(moduleContext);
    }

    // 清空多例播放后产生的所有播放对象
    public void jsmethod_cleanPlayers(UZModuleContext moduleContext) {
        // Clears the shared registry even in single-page mode, where servicePlayer is left
        // untouched.
        PlayerPublicData.obtain().cleanViewList();
        successPublic(moduleContext);
    }

    public void jsmethod_getMetaInfo(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        // Converts the player's Bundle to JSON one level deep. Plain values are copied as they
        // are. Any ArrayList value is treated as a list of Bundles, each turned into one object
        // whose fields are that Bundle's keys.
        Bundle metaInfoBundle = player.getMediaMetaInfo();
        if (metaInfoBundle == null) {
            errorPublic(moduleContext, "媒体信息获取失败");
            return;
        }
        JSONObject metaInfo = new JSONObject();
        Set<String> keys = metaInfoBundle.keySet();
        for (String key : keys) {
            Object object = metaInfoBundle.get(key);
            if (object instanceof ArrayList) {
                JSONArray temp = new JSONArray();
                ArrayList<Bundle> bundleList = (ArrayList<Bundle>) object;
                for (Bundle bundle : bundleList) {
                    JSONObject tracks = new JSONObject();
                    Set<String> trackKeys = bundle.keySet();
                    for (String trackKey : trackKeys) {
                        setJSONObject(tracks, trackKey, bundle.get(trackKey));
                    }
                    temp.put(tracks);
                }
                setJSONObject(metaInfo, key, temp);
            } else {
                setJSONObject(metaInfo, key, object);
            }

        }
        successPublic(moduleContext, "metaInfo", metaInfo);
    }

    public void jsmethod_getAudioTrack(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        int tracks = player.getAudioTrack();
        successPublic(moduleContext, "tracksNum", tracks);
    }

    public void jsmethod_setAudioTrack(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        int id = moduleContext.optInt("trackId", 0);
        // trackId defaults to 0 and is passed along with a constant second argument of 1. The
        // player's boolean result becomes the reply's status.
        boolean success = player.setAudioTrack(id, 1);
        successPublic(moduleContext, success);
    }

    @Override
    public void playerCompletion(int index) {
        successPublic(moduleEndPlayContext, "index", index);
    }

    @Override
    public void clickBackBtn(int index, boolean isFull) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            // In shared mode an empty XhList ends the callback silently; a missing registry entry
            // does the same just below.
            if (PlayerPublicData.obtain().getXhList().size() == 0)
                return;
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null)
            return;
        PlayConfig config = player.getConfig();
        if (isFull) {
            if (!config.isEnableFull() || config.isEnableFullAutoClose()) {
                FrameLayout rootView = player.getRootView();
                // JS full screen is undone only for players whose status-bar flag is false,
                // matching the condition under which it was entered.
                if (!config.ismIsStatusBar()) {
                    execScript(null, null, "api.setFullScreen({fullScreen: false });");
                }
                // PORTRAIT mode never switched to landscape, so orientation is left alone; every
                // other mode is forced back to portrait.
                if (!"PORTRAIT".equals(config.getmFullscreenMode()))
                    activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // A player that started in full screen has no small-frame state to return to, so
                // it is removed and destroyed. The backBtn listener, not unfull, is told.
                if (config.isEnableFull()) {
                    if (singlePageModule) {
                        removeViewFromCurWindow(rootView);
                        player.onDestroy();
                        servicePlayer = null;

                    } else {
                        // The view is removed before the player is destroyed. With multi-window
                        // only this key is dropped; otherwise the whole registry is cleared.
                        removeViewFromCurWindow(rootView);
                        player.onDestroy();
                        if (PlayerPublicData.mIsMultiWindow)
                            PlayerPublicData.obtain().getViewArray().remove(index);
                        else
                            PlayerPublicData.obtain().cleanViewList();
                    }

                    successPublic(moduleBackBtnContext, "index", index);
                } else {
                    // The root is detached, synced as not full, and inserted again with the cached
                    // RectUtils params. It then sits in its original frame instead of the 0,0 full
                    // layout.
                    removeViewFromCurWindow(rootView);
                    player.syncScreenFullState(false, true);
                    RectUtils rectUtils_ = config.getRectUtils();
                    if (rectUtils_.isFixed())
                        insertViewToCurWindow(rootView, rectUtils_.getRlpByCache(), rectUtils_.getFixedOn(), rectUtils_.isFixed());
                    else
                        insertViewToCurWindow(rootView, rectUtils_.getRlpByCache(), rectUtils_.getFixedOn(), rectUtils_.isFixed(), true);
                    successPublic(moduleUnfullContext, "index", index);
                }
            } else {
                successPublic(moduleBackBtnContext, "index", index);
            }
        } else {
            successPublic(moduleBackBtnContext, "index", index);
        }
    }

    @Override
    public void clickFullBtn(int index, boolean isFull) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            if (PlayerPublicData.obtain().getXhList().size() == 0)
                return;
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null)
            return;
        PlayConfig config = player.getConfig();
        if (isFull) {
            FrameLayout rootView = player.getRootView();
            if (!config.ismIsStatusBar()) {
                execScript(null, null, "api.setFullScreen({fullScreen: true});");
            }
            if (!"PORTRAIT".equals(config.getmFullscreenMode()))
                activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The root is already in the window in its small frame, so it is removed and
            // re-inserted with full-window params, not resized in place.
            removeViewFromCurWindow(rootView);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.leftMargin = 0;
            rlp.topMargin = 0;
            // State is synced before the root is re-inserted, so the player is already in full
            // mode when it reappears.
            player.syncScreenFullState(true, true);
            insertViewToCurWindow(rootView, rlp);
            successPublic(moduleFullContext, "index", index);
        } else {
            if (!config.isEnableFull() || config.isEnableFullAutoClose()) {
                FrameLayout rootView = player.getRootView();
                if (!config.ismIsStatusBar()) {
                    execScript(null, null, "api.setFullScreen({fullScreen: false });");
                }
                if (!"PORTRAIT".equals(config.getmFullscreenMode()))
                    activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (config.isEnableFull()) {
                    if (singlePageModule) {
                        removeViewFromCurWindow(rootView);
                        player.onDestroy();
                        servicePlayer = null;
                    } else {
                        removeViewFromCurWindow(rootView);
                        player.onDestroy();
                        if (PlayerPublicData.mIsMultiWindow)
                            PlayerPublicData.obtain().getViewArray().remove(index);
                        else
                            PlayerPublicData.obtain().cleanViewList();
                    }
                    successPublic(moduleUnfullContext, "index", index);
                } else {
                    removeViewFromCurWindow(rootView);
                    player.syncScreenFullState(false, true);
                    RectUtils rectUtils_ = config.getRectUtils();
                    if (rectUtils_.isFixed())
                        insertViewToCurWindow(rootView, rectUtils_.getRlpByCache(), rectUtils_.getFixedOn(), rectUtils_.isFixed());
                    else
                        insertViewToCurWindow(rootView, rectUtils_.getRlpByCache(), rectUtils_.getFixedOn(), rectUtils_.isFixed(), true);
                    successPublic(moduleUnfullContext, "index", index);
                }
            } else {
                // With enableFull set and auto-close off, the player is re-synced as full and
                // stays full, yet the unfull listener is still notified.
                player.syncScreenFullState(true, false);
                successPublic(moduleUnfullContext, "index", index);
            }
        }
    }

    @Override
    public void onSelectQingxidu(int index, int key) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            if (PlayerPublicData.obtain().getXhList().size() == 0)
                return;
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null)
            return;
        boolean isFull = player.isScreenFull();
        // The time is captured before onPause, so the listener gets the position at the moment of
        // switching.
        long currentTime = player.getCurrentTime();
        player.onPause();
        player.selectVrView(key, this);
        player.syncScreenFullState(isFull, true);
        successPublic(moduleOnChangeQxdContext, "index", index, "key", key, "currentPosition", currentTime);
    }

    /**
     * All reply helpers build a status object and return quietly on a null context. That is what
     * lets event callbacks fire safely when no listener is registered.
     */
    public void successPublic(UZModuleContext tarContext) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tarContext != null)
            tarContext.success(resultJson, false);
    }

    /**
     * status carries the given boolean, so a false result still arrives through the success
     * callback rather than the error callback.
     */
    public void successPublic(UZModuleContext tarContext, boolean boo) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("status", boo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tarContext != null)
            tarContext.success(resultJson, false);
    }

    public void successPublic(UZModuleContext tarContext, String key, Object obj) {
        successPublic(tarContext, key, obj, null, null);
    }

    public void successPublic(UZModuleContext tarContext, String key, Object obj, String key1, Object obj1) {
        successPublic(tarContext, key, obj, key1, obj1, null, null);
    }

    /**
     * Pairs with an empty or null key are skipped, so the shorter overloads pass null pairs to
     * reuse this one. A null value under a non-empty key makes JSONObject.put remove that key.
     */
    public void successPublic(UZModuleContext tarContext, String key, Object obj, String key1, Object obj1, String key2, Object obj2) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("status", true);
            if (!TextUtils.isEmpty(key))
                resultJson.put(key, obj);
            if (!TextUtils.isEmpty(key1))
                resultJson.put(key1, obj1);
            if (!TextUtils.isEmpty(key2))
                resultJson.put(key2, obj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tarContext != null)
            tarContext.success(resultJson, false);
    }

    /**
     * Replies with status false plus an error object holding msg. A null context, such as an
     * unregistered listener, is ignored.
     */
    public void errorPublic(UZModuleContext tarContext, String errDetail) {
        JSONObject resultJson = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            resultJson.put("status", false);
            error.put("msg", errDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tarContext != null)
            tarContext.error(resultJson, error, false);
    }

    /**
     * Wraps JSONObject.put so callers need no try block. A JSONException, raised for example for a
     * null key or a non-finite double, is only printed, and the key is left unset.
     */
    public void setJSONObject(JSONObject json, String obj1, Object obj2) {
        try {
            json.put(obj1, obj2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSingleTapUp(int index) {
        successPublic(moduleClickContext, "index", index);
    }

    @Override
    public void onDoubleTap(int index) {
        successPublic(moduleDoubleClickContext, "index", index);
    }

    @Override
    public void clickPlayBtn(int index) {
        successPublic(modulePlayPlayContext, "index", index);
    }

    @Override
    public void clickPauseBtn(int index) {
        successPublic(modulePausePlayContext, "index", index);
    }

    @Override
    public void playerErrorEnd(int index, int errCode) {
        successPublic(moduleErrorPlayContext, "index", index, "errCode", errCode);
    }

    @Override
    public void onShowThumbnail(final GifImageView ivThumbnail, final PlayConfig config) {
        String cover = config.getBackgroundPath();
        if (TextUtils.isEmpty(cover)) {
            if (TextUtils.isEmpty(PlayerPublicData.mBackgroundPath))
                return;
            cover = PlayerPublicData.mBackgroundPath;
        }
        // The GIF test is a plain, case-sensitive suffix match on gif with no dot, so a file
        // ending in .GIF takes the bitmap path.
        if (cover.endsWith("gif")) {
            if (!cover.startsWith("http://") && !cover.startsWith("https://")) {
                try {
                    // A local GIF that fails to load leaves the image view unchanged.
                    ivThumbnail.setImageDrawable(new GifDrawable(cover));
                } catch (IOException e) {
                }
            } else {
                final String tempBackUrl = cover;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(tempBackUrl);
                            final GifDrawable gifFromUrl;
                            // Uses GET with a 6-second read timeout. Any status other than 200, or
                            // any exception, leaves the view unchanged without a retry.
                            HttpURLConnection http = (HttpURLConnection) url.openConnection();
                            http.setRequestMethod("GET");
                            http.setReadTimeout(6 * 1000);
                            if (http.getResponseCode() == 200) {
                                InputStream inputStream = http.getInputStream();
                                // The stream is closed and the connection released in finally
                                // after GifDrawable has read them. Only then is the finished
                                // drawable handed to the UI thread.
                                try {
                                    gifFromUrl = new GifDrawable(inputStream);
                                } finally {
                                    inputStream.close();
                                    http.disconnect();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivThumbnail.setImageDrawable(gifFromUrl);
                                    }
                                });

                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
            return;
        }
        if (!cover.startsWith("http://") && !cover.startsWith("https://")) {
            // A local cover that getLocalImage cannot load leaves the view unchanged.
            Bitmap bitMap = UZUtility.getLocalImage(cover);
            if (bitMap != null) {
                ivThumbnail.setImageBitmap(bitMap);
            }
        } else {
            final String tempBackUrl = cover;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The bytes are decoded off the UI thread. A null byte array or a failed
                        // decode ends in the catch or the null check, so the view keeps its
                        // previous image.
                        byte[] data = UtilsBriteZo.getImage(tempBackUrl);
                        final Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitMap != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivThumbnail.setImageBitmap(bitMap);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    @Override
    public void onShowLoading(final TCVideoLoaddingLayout loadingView) {
        final String loadingPath = PlayerPublicData.mLoadingPath;
        if (TextUtils.isEmpty(loadingPath)) {
            loadingView.setOLImage(R.drawable.mo_playmodule_loading_progress, "png");
            return;
        }
        if (!loadingPath.startsWith("http://") && !loadingPath.startsWith("https://")) {
            try {
                String type = "png";
                if (loadingPath.endsWith(".gif"))
                    type = "gif";
                // A local non-GIF file goes through getLocalImage. If that returns null, the file
                // is opened as a GifDrawable while type stays png. If that also throws an
                // IOException, the default resource is used.
                Bitmap bitMap = "png".equals(type) ? UZUtility.getLocalImage(loadingPath) : null;
                loadingView.setOLImage(bitMap != null ? new BitmapDrawable(loadingView.getResources(), bitMap) : new GifDrawable(loadingPath), type);
            } catch (IOException e) {
                loadingView.setOLImage(R.drawable.mo_playmodule_loading_progress, "png");
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        URL url = new URL(loadingPath);
                        final Drawable gifFromUrl;
                        HttpURLConnection http = (HttpURLConnection) url.openConnection();
                        http.setRequestMethod("GET");
                        http.setReadTimeout(6 * 1000);
                        // A non-200 response leaves the loading view as it was; only exceptions
                        // switch it to the default resource.
                        if (http.getResponseCode() == 200) {
                            InputStream inputStream = http.getInputStream();
                            try {
                                // Remote images without the .gif suffix are first decoded as a
                                // bitmap. A null decode falls back to building a GifDrawable from
                                // the same stream before it is closed.
                                Bitmap bitMap = loadingPath.endsWith(".gif") ? null : BitmapFactory.decodeStream(inputStream);
                                gifFromUrl = bitMap != null ? new BitmapDrawable(loadingView.getResources(), bitMap) : new GifDrawable(inputStream);
                            } finally {
                                inputStream.close();
                                http.disconnect();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String type = "png";
                                    if (loadingPath.endsWith(".gif"))
                                        type = "gif";
                                    loadingView.setOLImage(gifFromUrl, type);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any failure in the remote path, including GIF decoding, resets the view
                        // to the default resource on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setOLImage(R.drawable.mo_playmodule_loading_progress, "png");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    public void onShowLogo(final ImageView logoImage, String logoPath) {
        if (TextUtils.isEmpty(logoPath)) {
            logoImage.setVisibility(View.GONE);
            return;
        }

        if (!logoPath.startsWith("http://") && !logoPath.startsWith("https://")) {
            Bitmap bitMap = UZUtility.getLocalImage(logoPath);
            if (bitMap != null) {
                logoImage.setImageBitmap(bitMap);
                logoImage.setVisibility(View.VISIBLE);
            }
        } else {
            final String tempLogo = logoPath;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] data = UtilsBriteZo.getImage(tempLogo);
                        final Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitMap != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    logoImage.setImageBitmap(bitMap);
                                    logoImage.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    // 缓存图片
    public String copySmallFilePublic(String filePath) {
        // Web URLs and empty values come back unchanged. Other paths are resolved with
        // UZUtility.makeRealPath against the widget info, then given to UtilsBriteZo.getRealPath
        // together with the cache folder. A non-null File's path replaces the input; otherwise the
        // original, unresolved string is returned.
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                return filePath;
            } else {
                String backgroundPath = UZUtility.makeRealPath(filePath, getWidgetInfo());
                if (!TextUtils.isEmpty(backgroundPath)) {
                    File sourceFile = UtilsBriteZo.getRealPath(makeRealPath("cache://"), backgroundPath);
                    if (sourceFile != null) {
                        filePath = sourceFile.getPath();
                    }
                }
            }
        }
        return filePath;
    }

    @Override
    public void setTextStyle(TextView textView) {
        if (textView == null)
            return;
        if (!TextUtils.isEmpty(PlayerPublicData.ttf)) {
            try {
                File ttfFile = new File(PlayerPublicData.ttf);
                if (ttfFile.exists()) {
                    Typeface typeFace = Typeface.createFromFile(ttfFile);
                    textView.setTypeface(typeFace);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void landscapeRight() {
        if (singlePageModule) {
            return;
        }
        List<Integer> XHList = PlayerPublicData.obtain().getXhList();
        if (XHList.size() != 1)
            return;
        SparseArray<PlayerviceInterface> viewArray = PlayerPublicData.obtain().getViewArray();
        if (viewArray.size() > 0) {
            // keyAt(0) takes the smallest key present in the SparseArray, and that player's config
            // supplies fullscreenMode.
            PlayConfig config = viewArray.get(viewArray.keyAt(0)).getConfig();
            if (!"PORTRAIT".equals(config.getmFullscreenMode())) {
                activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }

    @Override
    public void landscapeLeft() {
        if (singlePageModule) {
            return;
        }
        List<Integer> XHList = PlayerPublicData.obtain().getXhList();
        if (XHList.size() != 1)
            return;
        SparseArray<PlayerviceInterface> viewArray = PlayerPublicData.obtain().getViewArray();
        if (viewArray.size() > 0) {
            PlayConfig config = viewArray.get(viewArray.keyAt(0)).getConfig();
            if (!"PORTRAIT".equals(config.getmFullscreenMode())) {
                activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void bufferingStart(int index) {
        successPublic(moduleBufferingStartContext, "index", index);
    }

    @Override
    public void bufferingEnd(int index) {
        successPublic(moduleBufferingEndContext, "index", index);
    }

    @Override
    public void hideActionBar() {
        if (PlayerPublicData.mIsShowBottomBtn) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoPlayUtils.hideActionBar(activity());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        activity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }, 500);
        }
    }

    @Override
    public void showActionBar() {
        if (PlayerPublicData.mIsShowBottomBtn) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity().getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                    VideoPlayUtils.showActionBar(activity());
                }
            }, 500);
        }
    }

    @Override
    public void onPrepared(int index) {
        successPublic(moduleOnPreparedContext, "index", index);
    }

    @Override
    public void onShowTopButton(int index) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            if (PlayerPublicData.obtain().getXhList().size() == 0)
                return;
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null)
            return;
        PlayConfig config = player.getConfig();
        if (!config.ismIsStatusBar())
            return;
        execScript(null, null, "api.setFullScreen({fullScreen: false});");
    }

    @Override
    public void onHideTopButton(int index) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            if (PlayerPublicData.obtain().getXhList().size() == 0)
                return;
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null)
            return;
        PlayConfig config = player.getConfig();
        if (!config.ismIsStatusBar())
            return;
        execScript(null, null, "api.setFullScreen({fullScreen: true});");
    }

    @Override
    public void keepScreenOn(boolean isKeepScreenOn) {
        try {
            if (singlePageModule) {
                if (isKeepScreenOn) {
                    execScript(null, null, "api.setKeepScreenOn({ keepOn: true });");
                } else {
                    execScript(null, null, "api.setKeepScreenOn({ keepOn: false });");
                }
            } else {
                if (!PlayerPublicData.mIsMultiWindow) {
                    if (isKeepScreenOn) {
                        execScript(null, null, "api.setKeepScreenOn({ keepOn: true });");
                    } else {
                        execScript(null, null, "api.setKeepScreenOn({ keepOn: false });");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void isShowControlView(int index, boolean isShow) {
        if (isShow) {
            successPublic(showControlViewContext, "index", index);
        } else {
            successPublic(hideControlViewContext, "index", index);
        }

    }

    /**
     * Sends a batch of messages to the player's danmu layer.
     */
    public void jsmethod_sendDanmuList(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }

        boolean isLoop = moduleContext.optBoolean("isLoop", false);
        boolean isCleanCache = moduleContext.optBoolean("isCleanCache", false);

        JSONArray data = moduleContext.optJSONArray("data");

        // An absent or empty data array is an error. A non-empty array whose entries all have
        // empty text still reaches sendDanmu as an empty list.
        if (data == null || data.length() == 0) {
            errorPublic(moduleContext, "data length is 0");
            return;
        }
        ArrayList<HashMap<String, String>> danmuList = new ArrayList<>();
        HashMap<String, String> danmuMap = null;
        // Each entry becomes a map of strings: text, color (default #FFFAFA) and textSize (default
        // 12). textSize is stored as a decimal string, so 12 becomes "12.0". Entries with empty
        // text are skipped.
        for (int i = 0; i < data.length(); i++) {
            danmuMap = new HashMap<String, String>();
            JSONObject _temp = data.optJSONObject(i);
            String text = _temp.optString("text");
            String color = _temp.optString("color", "#FFFAFA");
            double textSize = _temp.optDouble("textSize", 12);
            if (!TextUtils.isEmpty(text)) {
                danmuMap.put("text", text);
                danmuMap.put("color", color);
                danmuMap.put("textSize", String.valueOf(textSize));
                danmuList.add(danmuMap);
            }
        }
        // isCleanCache and isLoop both default to false and are passed through unchanged with the
        // list.
        player.sendDanmu(isCleanCache, isLoop, danmuList);
        successPublic(moduleContext);
    }


    /**
     * Sends a single message. Empty text here is an error instead of being skipped, and textSize
     * is narrowed to float before it is passed on.
     */
    public void jsmethod_sendDanmu(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }

        String text = moduleContext.optString("text");
        String color = moduleContext.optString("color", "#FFFAFA");
        double textSize = moduleContext.optDouble("textSize", 12);
        if (TextUtils.isEmpty(text)) {
            errorPublic(moduleContext, "text is null");
            return;
        }
        player.sendDanmu(text, color, (float) textSize);
        successPublic(moduleContext);
    }

    public void jsmethod_setMute(UZModuleContext moduleContext) {
        // isMute is read before the lookup, defaults to false, and is handed to setIsMuteOff as
        // is.
        boolean isMute = moduleContext.optBoolean("isMute", false);

        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }

        player.setIsMuteOff(isMute);
        successPublic(moduleContext);
    }

    /**
     * The reply comes later, from the snapshot listener, not before this method returns.
     */
    public void jsmethod_takeSnapshot(final UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }

        player.takeSnapshot(new IjkSnapshotListener() {
            @Override
            public void getBitmap(Bitmap bitMap) {
                // A null bitmap is reported as an error through the same context.
                if (bitMap == null) {
                    errorPublic(moduleContext, "截图失败");
                    return;
                }
                // The file is named from the current time in milliseconds since the epoch plus
                // .jpg and is appended directly to the cache path. A JPEG is written at quality
                // 100.
                String picFile = makeRealPath("cache://") + new Date().getTime() + ".jpg";
                try {
                    FileOutputStream out = new FileOutputStream(picFile);
                    bitMap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    // The IOException message becomes the error text. On success the file path is
                    // returned under path.
                    errorPublic(moduleContext, e.getMessage());
                    return;
                }
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "path", picFile);
                moduleContext.success(ret, true);
            }
        });
    }

    public void jsmethod_getCurrentSpeed(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                errorPublic(moduleContext, "index not find");
                return;
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            errorPublic(moduleContext, "请先调用播放接口");
            return;
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        // currentSpeed carries whatever getCurrentSpeed returns; the reply goes straight through
        // success with true.
        setJSONObject(ret, "currentSpeed", player.getCurrentSpeed());
        moduleContext.success(ret, true);
    }

    @Override
    public void clickMoreBtn(int index) {
        // The click and message callbacks below all forward one player event to its own listener,
        // and are dropped when none is registered.
        successPublic(moduleMoreContext, "index", index);
    }

    @Override
    public void clickFenxiangBtn(int index) {
        successPublic(moduleFenxiangContext, "index", index);
    }

    @Override
    public void clickToupingBtn(int index) {
        successPublic(moduleToupingContext, "index", index);
    }

    @Override
    public void sendDanmuMessage(String msg) {
        // Carries the text entered by the user under data, with no index.
        successPublic(moduleSendDanmuMessageContext, "data", msg);
    }

    @Override
    public void clickXuanJiBtn(int index) {
        successPublic(moduleXuanjiContext, "index", index);
    }

    @Override
    public void clickNextBtn(int index) {
        successPublic(moduleNextContext, "index", index);
    }

    @Override
    public void clickPreBtn(int index) {
        successPublic(modulePreContext, "index", index);
    }

    @Override
    public void danmuBtnClick(int index, boolean isOpenDanmu) {
        // Reports the index together with the new isOpenDanmu state.
        successPublic(moduleDanmuClickContext, "index", index, "isOpenDanmu", isOpenDanmu);
    }


    /**
     * Synchronous version of updateUrlDatas with the same lookup and URL normalisation. Every
     * error comes back as status false with msg inside the returned ModuleResult instead of
     * through an error callback, and a missing urlDatas uses its own message.
     */
    public ModuleResult jsmethod_updateUrlDatasSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;

        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");

                return new ModuleResult(resultJson);

            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");

            return new ModuleResult(resultJson);

        }
        JSONArray urlDatas = moduleContext.optJSONArray("urlDatas");

        if (urlDatas == null || urlDatas.length() == 0) {

            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "urlDatas is null");
            return new ModuleResult(resultJson);

        }
        JSONArray urlDataList = new JSONArray();
        for (int i = 0; i < urlDatas.length(); i++) {
            JSONObject temp = urlDatas.optJSONObject(i);
            String url_ = temp.optString("url");
            if (!TextUtils.isEmpty(url_)) {
                if (!url_.startsWith("http://") && !url_.startsWith("https://") && !url_.startsWith("rtsp://") && !url_.startsWith("rtmp://")) {
                    url_ = makeRealPath(url_);
                }
                setJSONObject(temp, "url", url_);
                urlDataList.put(temp);
            }
        }

        boolean result = player.updateUrlDatas(urlDataList);

        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", result);
        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous pause. It returns status true as soon as pause has been called, and errors use
     * the same status-and-msg object as the other sync methods.
     */
    public ModuleResult jsmethod_pauseSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }
        player.pause();
        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);
        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous start. Same lookup and error shape as pauseSync.
     */
    public ModuleResult jsmethod_startSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }
        player.start();
        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);
        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous seek. The position again comes from process and defaults to 0.
     */
    public ModuleResult jsmethod_seekToSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);

        }
        int position = moduleContext.optInt("process", 0);
        player.seekTo(position);

        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);

        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous setSpeed. The double defaulting to 1 is narrowed to float and no range is
     * enforced.
     */
    public ModuleResult jsmethod_setSpeedSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }
        double speed = moduleContext.optDouble("speed", 1);
        player.setSpeed((float) speed);

        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);

        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous getDuration. The player's long value is returned under duration.
     */
    public ModuleResult jsmethod_getDurationSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }
        long duration = player.getDuration();

        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);
        setJSONObject(resultJson, "duration", duration);

        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous getCurrentPosition. The player's long value is returned under currentPosition.
     */
    public ModuleResult jsmethod_getCurrentPositionSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }
        long currentPosition = player.getCurrentPosition();

        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);
        setJSONObject(resultJson, "currentPosition", currentPosition);

        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous setVolume with the same percentage mapping. With a maximum of 15, 100 gives 15
     * and 1 gives 0, because 15 / 100 rounds down.
     */
    public ModuleResult jsmethod_setVolumeSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }

        int value = moduleContext.optInt("volume", 0);
        int real = value;
        audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // 最大音量
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManagerType);
        if (value > 100) {
            real = 100;
        }
        if (real <= 0) {
            real = 0;
        }
        int volume = real * mMaxVolume / 100; // 真实音量
        if (volume > mMaxVolume)
            volume = mMaxVolume;
        if (volume < 0)
            volume = 0;
        audioManager.setStreamVolume(AudioManagerType, volume, 0);

        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);

        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous getAudioTrack. The int is returned under tracksNum.
     */
    public ModuleResult jsmethod_getAudioTrackSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }
        int tracks = player.getAudioTrack();
        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);
        setJSONObject(resultJson, "tracksNum", tracks);
        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous setAudioTrack. trackId defaults to 0, the constant second argument is 1, and the
     * boolean result becomes status.
     */
    public ModuleResult jsmethod_setAudioTrackSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }
        int id = moduleContext.optInt("trackId", 0);
        boolean success = player.setAudioTrack(id, 1);
        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", success);
        return new ModuleResult(resultJson);
    }


    /**
     * Synchronous getCurrentSpeed. The value is returned under currentSpeed with status true.
     */
    public ModuleResult jsmethod_getCurrentSpeedSync_sync(UZModuleContext moduleContext) {
        PlayerviceInterface player = null;
        if (singlePageModule) {
            player = servicePlayer;
        } else {
            int index = moduleContext.optInt("index", 0);
            List<Integer> XHList = PlayerPublicData.obtain().getXhList();
            if (index < 0 || index > XHList.size() || XHList.size() == 0) {
                JSONObject resultJson = new JSONObject();
                setJSONObject(resultJson, "status", false);
                setJSONObject(resultJson, "msg", "index not find");
                return new ModuleResult(resultJson);
            }
            player = PlayerPublicData.obtain().getViewArray().get(index);
        }
        if (player == null) {
            JSONObject resultJson = new JSONObject();
            setJSONObject(resultJson, "status", false);
            setJSONObject(resultJson, "msg", "请先调用播放接口");
            return new ModuleResult(resultJson);
        }

        JSONObject resultJson = new JSONObject();
        setJSONObject(resultJson, "status", true);
        setJSONObject(resultJson, "currentSpeed", player.getCurrentSpeed());

        return new ModuleResult(resultJson);

    }


    // 音频
    private int AudioManagerType = AudioManager.STREAM_MUSIC;
    /**
     * Both volume methods fetch this again from the system service before use, so it only caches
     * the last lookup. The stream they change is always AudioManagerType, the music stream.
     */
    private AudioManager audioManager;
    /**
     * Refreshed on every volume call. The maximum differs between devices, which is why the
     * percentage is scaled instead of being passed through.
     */
    private int mMaxVolume;
}
