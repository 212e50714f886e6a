/*
 * Stand-in for the engine's widget description: the real folders on this machine that the
 * widget://, fs:// and cache:// schemes name.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import java.io.File;

public class WidgetInfo {

    public final String widgetPath;
    public final String fsPath;
    public final String cachePath;

    public WidgetInfo(Context context) {
        widgetPath = folder(new File(context.getFilesDir(), "widget"));
        fsPath = folder(new File(context.getFilesDir(), "fs"));
        cachePath = folder(context.getCacheDir());
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
