/*
 * Is the callback set a player reports to on its owner: taps, button clicks, playback stages,
 * buffering and errors, and requests to keep the screen on or hide the action bar. The view parts
 * also pass through here before they are shown, so the owner can style the thumbnail, loading
 * view, logo and danmu text.
 */
package com.britezo.baidu.ui;

import android.widget.ImageView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * What a player calls back on its owner. Every index is the player's location.
 */
public interface IControlPLayer {
    /**
     * Called when the media plays to its end; the player clears keep-screen-on first.
     */
    void playerCompletion(int index);

    void clickBackBtn(int index, boolean isFull);

    void clickFullBtn(int index, boolean isFull);

    void onSelectQingxidu(int index, int key);

    void onSingleTapUp(int index);

    void onDoubleTap(int index);

    void clickPlayBtn(int index);

    void clickPauseBtn(int index);

    /**
     * errCode is the player's error code, or the player's IO error code when the media could not
     * be opened.
     */
    void playerErrorEnd(int index, int errCode);

    void onShowThumbnail(GifImageView ivThumbnail, PlayConfig config);

    void onShowLoading(TCVideoLoaddingLayout loadingView);

    void onShowLogo(ImageView logoImage, String logoPath);

    /**
     * Applied to each new danmu before its size and color are set, so those two override the
     * style.
     */
    void setTextStyle(TextView textView);

    void landscapeRight();

    void landscapeLeft();

    void bufferingStart(int index);

    void bufferingEnd(int index);

    void hideActionBar();

    void showActionBar();

    void onPrepared(int index);

    void onShowTopButton(int index);

    void onHideTopButton(int index);

    /**
     * True when playback starts, false on pause, completion, error, pause of the page or destroy.
     */
    void keepScreenOn(boolean isKeepScreenOn);

    void isShowControlView(int index, boolean isShow);

    void clickMoreBtn(int index);

    void clickFenxiangBtn(int index);

    void clickToupingBtn(int index);

    /**
     * Receives text typed in the full-screen bar; the bar does not show it by itself.
     */
    void sendDanmuMessage(String msg);

    void clickXuanJiBtn(int index);

    void clickNextBtn(int index);

    void clickPreBtn(int index);

    /**
     * isOpenDanmu is the state after the click.
     */
    void danmuBtnClick(int index, boolean isOpenDanmu);
}
