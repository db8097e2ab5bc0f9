// Stand-in for com.erlei.videorecorder's camera controls (see VideoRecorder): keeps facing, flash
// mode and zoom as the stand-in's camera state; focus and metering touches have no effect without
// a lens.
package com.erlei.videorecorder.recorder;

import android.view.MotionEvent;

import com.erlei.videorecorder.camera.Camera;
import com.erlei.videorecorder.camera.Size;

public class CameraController {
    private final Camera.CameraBuilder builder;
    private int facing;
    private String flashMode;
    private int zoom;

    CameraController(Camera.CameraBuilder builder) {
        this.builder = builder;
        this.facing = builder.getFacing();
        this.flashMode = builder.getFlashMode();
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public void setFocusAreaOnTouch(MotionEvent event) {
    }

    public void setMeteringAreaOnTouch(MotionEvent event) {
    }

    /**
     * Two fingers moving apart zoom in one step, together one step out.
     */
    public void setZoomOnTouch(MotionEvent event) {
        if (event.getPointerCount() < 2 || event.getActionMasked() != MotionEvent.ACTION_MOVE || event.getHistorySize() == 0) {
            return;
        }
        float now = Math.abs(event.getX(0) - event.getX(1));
        float before = Math.abs(event.getHistoricalX(0, 0) - event.getHistoricalX(1, 0));
        zoom = Math.max(0, zoom + (now > before ? 1 : now < before ? -1 : 0));
    }

    public Size getCameraSize() {
        return builder.getPreviewSize();
    }
}
