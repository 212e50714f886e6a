/*
 * Holds one player's settings as plain fields with getters and setters that neither check nor copy
 * values. The module stored here is what PlayerPublicData.cleanViewList goes through to take the
 * player's root view out of the window. VideoControlView reads smallImmerse to decide whether the
 * small controls' top bar sits below the status bar.
 */
package com.britezo.baidu.ui;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import org.json.JSONObject;

/**
 * The settings of one player, set by the module when it plays.
 */
public class PlayConfig {
    /**
     * Stays "LANDSCAPE" until a setter replaces it.
     */
    private String mFullscreenMode = "LANDSCAPE";
    /**
     * The player's rect and fixing on the page, which gives the layout params the view is placed
     * with.
     */
    private RectUtils rectUtils;
    private boolean enableFull;
    /**
     * Starts true, while every other boolean here starts false.
     */
    private boolean enableFullAutoClose = true;
    private boolean playMusic;
    private boolean mIsStatusBar;
    /**
     * Needed at cleanup: without it cleanViewList can't remove the root view from the window.
     */
    private UZModule module;
    /**
     * When true, the small view's top bar is padded by the status bar height so its buttons stay
     * below the bar.
     */
    private boolean smallImmerse;
    private String placeholderText;
    private String backgroundPath;
    /**
     * Kept by reference, so changes made through the returned object show here too.
     */
    private JSONObject logoStyle;

    public String getmFullscreenMode() {
        return mFullscreenMode;
    }

    public void setmFullscreenMode(String mFullscreenMode) {
        this.mFullscreenMode = mFullscreenMode;
    }

    public RectUtils getRectUtils() {
        return rectUtils;
    }

    public void setRectUtils(RectUtils rectUtils) {
        this.rectUtils = rectUtils;
    }

    public boolean isEnableFull() {
        return enableFull;
    }

    public void setEnableFull(boolean enableFull) {
        this.enableFull = enableFull;
    }

    public boolean isEnableFullAutoClose() {
        return enableFullAutoClose;
    }

    public void setEnableFullAutoClose(boolean enableFullAutoClose) {
        this.enableFullAutoClose = enableFullAutoClose;
    }

    public boolean isPlayMusic() {
        return playMusic;
    }

    public void setPlayMusic(boolean playMusic) {
        this.playMusic = playMusic;
    }

    public boolean ismIsStatusBar() {
        return mIsStatusBar;
    }

    public void setmIsStatusBar(boolean mIsStatusBar) {
        this.mIsStatusBar = mIsStatusBar;
    }

    public UZModule getModule() {
        return module;
    }

    public void setModule(UZModule module) {
        this.module = module;
    }

    public boolean isSmallImmerse() {
        return smallImmerse;
    }

    public void setSmallImmerse(boolean smallImmerse) {
        this.smallImmerse = smallImmerse;
    }

    public String getPlaceholderText() {
        return placeholderText;
    }

    public void setPlaceholderText(String placeholderText) {
        this.placeholderText = placeholderText;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public JSONObject getLogoStyle() {
        return logoStyle;
    }

    public void setLogoStyle(JSONObject logoStyle) {
        this.logoStyle = logoStyle;
    }
}
