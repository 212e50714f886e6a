package com.britezo.baidu.ui;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * What every player shares: the globals that init sets, and the shared players by location.
 */
public class PlayerPublicData {
    public static String ttf;
    public static String logoleft1;
    public static String logoleft2;
    public static String logoRight1;
    public static String logoRight2;
    public static String mBackgroundPath;
    public static String mLoadingPath;
    public static boolean mIsShowBottomBtn;
    public static boolean mIsMultiWindow;

    private static PlayerPublicData instance;

    /** Every location handed out, in creation order. */
    private final List<Integer> xhList = new ArrayList<>();
    /** The living shared players, by location. */
    private final SparseArray<PlayerviceInterface> viewArray = new SparseArray<>();

    public static synchronized PlayerPublicData obtain() {
        if (instance == null)
            instance = new PlayerPublicData();
        return instance;
    }

    public List<Integer> getXhList() {
        return xhList;
    }

    public SparseArray<PlayerviceInterface> getViewArray() {
        return viewArray;
    }

    /** Takes each shared player out of the window, destroys it, and forgets them all. */
    public void cleanViewList() {
        for (int i = 0; i < viewArray.size(); i++) {
            PlayerviceInterface player = viewArray.valueAt(i);
            player.getConfig().getModule().removeViewFromCurWindow(player.getRootView());
            player.onDestroy();
        }
        viewArray.clear();
        xhList.clear();
    }
}
