package com.zennomex.face.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;

/**
 * The one camera of the face screen: the front camera when there is one, previewing into the
 * screen's surface; keeps the latest preview frame for getPicture.
 */
public class CameraInterface {
    private static final String TAG = "CameraInterface";
    private static final CameraInterface INSTANCE = new CameraInterface();

    private Camera camera;
    private Camera.Parameters params;
    private int cameraId = -1;
    private byte[] lastFrame;

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the front camera, or the first one.
     */
    public void doOpenCamera() {
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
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
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback((data, c) -> lastFrame = data);
            camera.startPreview();
            params = camera.getParameters();
        } catch (Exception e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    public void doStopCamera() {
        if (camera != null) {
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
        byte[] frame = lastFrame;
        if (frame == null || params == null) {
            return null;
        }
        Camera.Size size = params.getPreviewSize();
        YuvImage image = new YuvImage(frame, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(cameraId == 0 ? 90 : 270);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
