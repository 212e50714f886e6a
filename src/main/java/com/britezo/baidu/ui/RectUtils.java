package com.britezo.baidu.ui;

import android.content.res.Resources;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * The player's place on the page: rect {x, y, w, h} in the page's dp, the frame it is fixed on,
 * and whether it stays fixed while the page scrolls.
 */
public class RectUtils {
    private final int x;
    private final int y;
    private final int w;
    private final int h;
    private final String fixedOn;
    private final boolean fixed;

    public RectUtils(UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect == null)
            rect = new JSONObject();
        x = dp(rect.optInt("x", 0));
        y = dp(rect.optInt("y", 0));
        w = rect.has("w") ? dp(rect.optInt("w")) : RelativeLayout.LayoutParams.MATCH_PARENT;
        h = dp(rect.optInt("h", 300));
        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed", true);
    }

    private static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    /** New layout params for the rect read at play. */
    public RelativeLayout.LayoutParams getRlpByCache() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        return rlp;
    }

    public String getFixedOn() {
        return fixedOn;
    }

    public boolean isFixed() {
        return fixed;
    }
}
