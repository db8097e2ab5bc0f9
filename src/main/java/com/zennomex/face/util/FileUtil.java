package com.zennomex.face.util;

import android.graphics.Bitmap;

/**
 * Picture helpers of the face screen.
 */
public class FileUtil {

    /**
     * The centre square of bitmap, edge pixels a side (at most the bitmap's short side).
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edge) {
        if (bitmap == null || edge <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(edge, Math.min(width, height));
        return Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
    }
}
