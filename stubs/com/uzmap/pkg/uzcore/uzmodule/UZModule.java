/*
 * Stand-in for the engine's module base class: it gives a module its page's Activity, puts views
 * into and takes them out of the page's window, runs scripts on the page and resolves the
 * widget's path schemes.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

public class UZModule {

    protected final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Activity activity() {
        return mWebView.getActivity();
    }

    public Context context() {
        return mWebView.getActivity();
    }

    /** Called by the host when the page that loaded the module closes. */
    protected void onClean() {
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        mWebView.getWindow().addView(view, params);
    }

    /** fixedOn names the frame and fixed keeps the view from scrolling with it; this page has one window. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed, boolean useMainFrame) {
        insertViewToCurWindow(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    public void execScript(String winName, String frameName, String script) {
        mWebView.execScript(winName, frameName, script);
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, getWidgetInfo());
    }

    public WidgetInfo getWidgetInfo() {
        return mWebView.getWidgetInfo();
    }

    /** The page is immersive when its Activity's window draws under the status bar (FLAG_TRANSLUCENT_STATUS). */
    public boolean inImmerseState() {
        return (activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public void runOnUiThread(Runnable action) {
        activity().runOnUiThread(action);
    }
}
