/*
 * Fills the caller's matrix in place; each step is post-applied, so the order is mirror, rotate,
 * scale, move.
 */
package com.zennomex.face.util;

import android.graphics.Matrix;

/**
 * Maps camera face rectangles (-1000..1000 on both axes) to view pixels.
 */
public class Utils {

    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                                     int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        // Example: with no mirror or rotation in a 1080 by 1920 view, the corner (1000, 1000)
        // scales to (540, 960), then moves to (1080, 1920).
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }
}
