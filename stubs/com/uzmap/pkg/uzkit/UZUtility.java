/*
 * Stand-in for the engine's utility kit: path schemes and local images.
 */
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uzmap.pkg.uzcore.uzmodule.WidgetInfo;

public class UZUtility {

    /** widget://, fs:// and cache:// become the widget's folders; any other path passes through. */
    public static String makeRealPath(String path, WidgetInfo widgetInfo) {
        if (path == null)
            return null;
        if (path.startsWith("widget://"))
            return widgetInfo.widgetPath + path.substring("widget://".length());
        if (path.startsWith("fs://"))
            return widgetInfo.fsPath + path.substring("fs://".length());
        if (path.startsWith("cache://"))
            return widgetInfo.cachePath + path.substring("cache://".length());
        return path;
    }

    public static Bitmap getLocalImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
