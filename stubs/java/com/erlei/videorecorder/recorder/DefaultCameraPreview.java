// Stand-in for com.erlei.videorecorder's preview target (see VideoRecorder): the TextureView the
// camera shows in.
package com.erlei.videorecorder.recorder;

import android.view.TextureView;

public class DefaultCameraPreview {
    final TextureView textureView;

    public DefaultCameraPreview(TextureView textureView) {
        this.textureView = textureView;
    }
}
