/*
 * Camera helpers: init copies the screen's pixel size into static fields, and the other methods
 * pick a preview size, a picture size and a display rotation for an open Camera. The size and
 * rotation pickers only read from the camera, except setCameraDisplayOrientation, which applies
 * its result. screenWidth and screenHeight stay 0 until init has run.
 */
package com.zennomex.adcamera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.List;

/**
 * Screen size and the camera's preview and picture sizes and orientation.
 */
public class CameraUtil {
    public static int screenWidth;
    public static int screenHeight;

    /**
     * The one shared instance; the picture-size and orientation methods are reached through
     * getInstance.
     */
    private static final CameraUtil INSTANCE = new CameraUtil();

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static CameraUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The largest preview size the camera offers, or its current one.
     */
    public static Camera.Size findBestPreviewResolution(Camera camera) {
        // Starts from the current preview size and replaces it only with a strictly larger area,
        // so on equal areas the earlier size wins; a null list leaves the current size.
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    /**
     * The smallest picture size at least minWidth wide, else the widest.
     */
    public Camera.Size getPropPictureSize(List<Camera.Size> sizes, int minWidth) {
        // Example: widths 640, 1280 and 1920 with minWidth 1000 give 1280, and minWidth 2000 gives
        // 1920; an empty list gives null.
        Camera.Size fit = null;
        Camera.Size widest = null;
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && (fit == null || size.width < fit.width)) {
                fit = size;
            }
            if (widest == null || size.width > widest.width) {
                widest = size;
            }
        }
        return fit != null ? fit : widest;
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Example: a back camera mounted at 90 on a screen turned to 90 gets (90 - 90 + 360) % 360
        // = 0. A front camera at 270 on an unturned screen gets (360 - 270) % 360 = 90, since its
        // preview is mirrored and turns the other way.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
