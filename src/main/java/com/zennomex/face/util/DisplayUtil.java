/*
 * Reads the screen size in pixels from the context's display metrics and derives the
 * height-to-width ratio from it.
 */
package com.zennomex.face.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size and shape.
 */
public class DisplayUtil {

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Height over width of the screen.
     */
    public static float getScreenRate(Context context) {
        // For 1080 by 1920 pixels this gives 1920 / 1080 ≈ 1.78.
        Point p = getScreenMetrics(context);
        return (float) p.y / (float) p.x;
    }
}
