/*
 * Shows a loading image centred in a frame. For type "png" the image spins a full turn each
 * second, linearly, about its centre, with no end. Any other type just shows the drawable, so any
 * motion must come from the drawable itself.
 */
package com.britezo.baidu.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The loading view: an image that turns ("png") or animates itself ("gif").
 */
public class TCVideoLoaddingLayout extends FrameLayout {
    private final ImageView image;

    public TCVideoLoaddingLayout(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOLImage(int resId, String type) {
        // Loads the drawable without a theme.
        show(getResources().getDrawable(resId, null), type);
    }

    public void setOLImage(Drawable drawable, String type) {
        show(drawable, type);
    }

    private void show(Drawable drawable, String type) {
        // Stops any earlier spin first; otherwise moving from a png to another type would leave
        // the new image turning.
        image.clearAnimation();
        image.setImageDrawable(drawable);
        if ("png".equals(type)) {
            RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(1000);
            turn.setRepeatCount(Animation.INFINITE);
            turn.setInterpolator(new LinearInterpolator());
            image.startAnimation(turn);
        }
    }
}
