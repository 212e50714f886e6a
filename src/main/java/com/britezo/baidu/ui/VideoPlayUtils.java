/*
 * Hides or shows the activity's framework action bar, and does nothing when getActionBar returns
 * null.
 */
package com.britezo.baidu.ui;

import android.app.ActionBar;
import android.app.Activity;

public class VideoPlayUtils {

    public static void hideActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    public static void showActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null)
            actionBar.show();
    }
}
