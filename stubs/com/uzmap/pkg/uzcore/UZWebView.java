/*
 * Stand-in for the hybrid-app engine's page (the engine is the host program that loads the module
 * and is not served). It holds the page's window, a RelativeLayout set as the Activity's content,
 * the widget's folders, and keeps and logs every script the module runs on the page.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

public class UZWebView {

    private final Activity activity;
    private final RelativeLayout window;
    private final WidgetInfo widgetInfo;
    private final List<String> scripts = new ArrayList<>();

    public UZWebView(Activity activity) {
        this.activity = activity;
        window = new RelativeLayout(activity);
        activity.setContentView(window);
        widgetInfo = new WidgetInfo(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public RelativeLayout getWindow() {
        return window;
    }

    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /** There is no page to run a script in: it is kept and logged. */
    public void execScript(String winName, String frameName, String script) {
        scripts.add(script);
        Log.i("UZWebView", (winName == null ? "" : winName + "/") + (frameName == null ? "" : frameName + ": ") + script);
    }

    public List<String> getScripts() {
        return scripts;
    }
}
