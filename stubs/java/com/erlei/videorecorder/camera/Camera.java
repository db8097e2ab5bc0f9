// Stand-in for com.erlei.videorecorder's camera settings (see recorder.VideoRecorder): the builder
// keeps what the caller asks for; the stand-in's camera uses the preview size and facing.
package com.erlei.videorecorder.camera;

import android.content.Context;

public class Camera {

    public static class CameraBuilder {
        final Context context;
        Size previewSize = new Size(1280, 720);
        Size pictureSize;
        String sceneMode;
        String focusMode;
        String flashMode = "auto";
        int facing;
        int pictureFormat;
        boolean recordingHint;

        public CameraBuilder(Context context) {
            this.context = context;
        }

        public CameraBuilder setPreviewSize(Size size) {
            previewSize = size;
            return this;
        }

        public CameraBuilder setPictureSize(Size size) {
            pictureSize = size;
            return this;
        }

        public CameraBuilder setSceneMode(String mode) {
            sceneMode = mode;
            return this;
        }

        public CameraBuilder setFocusMode(String mode) {
            focusMode = mode;
            return this;
        }

        public CameraBuilder setFlashMode(String mode) {
            flashMode = mode;
            return this;
        }

        public CameraBuilder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public CameraBuilder setPictureFormat(int format) {
            pictureFormat = format;
            return this;
        }

        public CameraBuilder setRecordingHint(boolean hint) {
            recordingHint = hint;
            return this;
        }

        public Size getPreviewSize() {
            return previewSize;
        }

        public int getFacing() {
            return facing;
        }

        public String getFlashMode() {
            return flashMode;
        }
    }
}
