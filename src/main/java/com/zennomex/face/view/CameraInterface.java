/*
 * Holds the process-wide camera state of the face screen. doOpenCamera picks and opens a device,
 * doStartPreview sets NV21 preview into a surface and keeps each frame in lastFrame, and
 * doStopCamera releases it all. getLastFrame turns the kept frame into an upright bitmap using the
 * parameters read after the preview started. It returns null until doStartPreview has run and a
 * frame has arrived. The expected order is open, preview, stop, as the surface view calls them.
 */
package com.zennomex.face.view;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * The one camera of the face screen: the front camera when there is one, previewing into the
 * screen's surface; keeps the latest preview frame for getPicture.
 */
public class CameraInterface {
    private static final String TAG = "CameraInterface";
    private static final CameraInterface INSTANCE = new CameraInterface();

    /**
     * null while no camera is open; each method that uses it checks first.
     */
    private Camera camera;
    private Camera.Parameters params;
    /**
     * -1 until doOpenCamera runs; it keeps the chosen id after the camera is stopped.
     */
    private int cameraId = -1;
    /**
     * Replaced by every preview callback, so only the newest frame is kept.
     */
    private byte[] lastFrame;

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the front camera, or the first one.
     */
    public void doOpenCamera() {
        // A call while a camera is open does nothing, so the device is not opened twice.
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        // Camera 0 is used when no front-facing camera is found; with no cameras the open fails
        // and camera stays null.
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + cameraId + ": " + e);
            camera = null;
        }
    }

    public void doStartPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            params = camera.getParameters();
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            // The display orientation does not turn the callback's frame data, so getLastFrame
            // rotates frames itself.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback((data, c) -> lastFrame = data);
            camera.startPreview();
            // Read again after start so getLastFrame uses the preview size the camera is running
            // with.
            params = camera.getParameters();
        } catch (Exception e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    public void doStopCamera() {
        if (camera != null) {
            // The callback is removed first so no frame is delivered for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        lastFrame = null;
    }

    public int getCameraId() {
        return cameraId;
    }

    public Camera.Parameters getCameraParams() {
        return params;
    }

    public Camera getCameraDevice() {
        return camera;
    }

    /**
     * The latest preview frame upright, or null before the first frame.
     */
    Bitmap getLastFrame() {
        // Copied to a local so a frame arriving meanwhile cannot swap the array during conversion.
        byte[] frame = lastFrame;
        if (frame == null || params == null) {
            return null;
        }
        Camera.Size size = params.getPreviewSize();
        Bitmap bitmap = nv21ToBitmap(frame, size.width, size.height);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Front-camera frames turn 270 degrees and others 90 to stand upright.
        matrix.postRotate(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * An NV21 preview frame (full-size Y plane, then interleaved V/U at half size) as a bitmap.
     */
    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        // A frame holds width*height bytes of Y plus half as many of V/U: 640 by 480 needs 460800
        // bytes.
        if (nv21.length < width * height * 3 / 2) {
            return null;
        }
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            // Rows j and j+1 share chroma row j>>1 of the V/U area that follows the Y plane.
            int uv = width * height + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (nv21[j * width + i] & 0xff) - 16);
                // i & ~1 rounds i down to even, so each pair of pixels shares one V,U byte pair, V
                // first.
                int v = (nv21[uv + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
                // Fixed-point coefficients scaled by 1024 and removed by >> 10; each channel is
                // clamped to 0..255.
                int r = clamp((1192 * y + 1634 * v) >> 10);
                int g = clamp((1192 * y - 833 * v - 400 * u) >> 10);
                int b = clamp((1192 * y + 2066 * u) >> 10);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }
}
