// Stand-in for com.erlei.videorecorder (a Camera + OpenGL + MediaCodec video recorder library, not
// on Maven Central), written from VideoRecorderFragment and VideoRecorderUtil: a width x height.
package com.erlei.videorecorder.camera;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
