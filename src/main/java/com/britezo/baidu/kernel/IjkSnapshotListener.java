package com.britezo.baidu.kernel;

import android.graphics.Bitmap;

/**
 * Receives the player's current video frame, or null where there is none.
 */
public interface IjkSnapshotListener {
    void getBitmap(Bitmap bitMap);
}
