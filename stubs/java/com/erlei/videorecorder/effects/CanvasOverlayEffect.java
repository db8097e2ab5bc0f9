// Stand-in for com.erlei.videorecorder's canvas overlay (see recorder.VideoRecorder): an effect
// that draws on each recorded frame with a Canvas.
package com.erlei.videorecorder.effects;

import android.graphics.Canvas;

import com.erlei.videorecorder.camera.Size;

public abstract class CanvasOverlayEffect {
    private Size size;

    public void prepare(Size size) {
        this.size = size;
    }

    protected abstract void drawCanvas(Canvas canvas);

    /**
     * Draws this effect on one frame.
     */
    public void drawFrame(Canvas canvas) {
        drawCanvas(canvas);
    }

    public Size getSize() {
        return size;
    }
}
