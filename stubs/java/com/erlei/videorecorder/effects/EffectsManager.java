// Stand-in for com.erlei.videorecorder's effect list (see recorder.VideoRecorder): prepares its
// effects for the frame size and has each draw on every frame, in the order added.
package com.erlei.videorecorder.effects;

import android.graphics.Canvas;

import com.erlei.videorecorder.camera.Size;

import java.util.ArrayList;
import java.util.List;

public class EffectsManager {
    private final List<CanvasOverlayEffect> effects = new ArrayList<>();

    public void addEffect(CanvasOverlayEffect effect) {
        effects.add(effect);
    }

    public void prepare(Size size) {
        for (CanvasOverlayEffect effect : effects) {
            effect.prepare(size);
        }
    }

    public void draw(Canvas canvas) {
        for (CanvasOverlayEffect effect : effects) {
            effect.drawFrame(canvas);
        }
    }
}
