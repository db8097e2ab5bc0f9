// Stand-in for com.erlei.videorecorder's VideoRecorder (a Camera + OpenGL + MediaCodec recorder,
// not on Maven Central), written from VideoRecorderFragment. There is no camera or encoder here:
// the stand-in's camera sees the picture named by the system property "standin.camera.picture"
// (a JPEG or PNG file), else a black frame, at the preview size. While recording is enabled it
// "records"; when it is disabled the clip is written to the output folder as
// yyyy-MM-dd-HH-mm-ss-SSS.mp4 (the start time) and handleVideoMuxerStopped gets its path on the
// main thread. Without an encoder the clip holds one frame (the picture with the effects drawn
// on it) as a JPEG, not an MP4 stream.
package com.erlei.videorecorder.recorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.erlei.videorecorder.camera.Camera;
import com.erlei.videorecorder.camera.Size;
import com.erlei.videorecorder.effects.EffectsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoRecorder {
    private final Builder builder;
    private final CameraController cameraController;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean previewing;
    private boolean prepared;
    private boolean recording;
    private Date recordStart;

    private VideoRecorder(Builder builder) {
        this.builder = builder;
        this.cameraController = new CameraController(builder.cameraBuilder);
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    public void startPreview() {
        previewing = true;
        if (!prepared && builder.effects != null) {
            builder.effects.prepare(cameraController.getCameraSize());
            prepared = true;
        }
    }

    public void stopPreview() {
        if (recording) {
            setRecordEnabled(false);
        }
        previewing = false;
    }

    public void onSizeChanged(int width, int height) {
    }

    public boolean isRecordEnable() {
        return recording;
    }

    public void setRecordEnabled(boolean enabled) {
        if (enabled == recording || (enabled && !previewing)) {
            return;
        }
        recording = enabled;
        if (enabled) {
            recordStart = new Date();
            return;
        }
        String path = writeClip();
        main.post(() -> {
            if (builder.handler != null) {
                builder.handler.videoMuxerStopped(path);
            }
        });
    }

    private String writeClip() {
        Size size = cameraController.getCameraSize();
        File dir = new File(builder.outputPath);
        File clip = new File(dir, new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault()).format(recordStart) + ".mp4");
        Bitmap frame = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            String picture = System.getProperty("standin.camera.picture");
            Bitmap seen = picture == null ? null : BitmapFactory.decodeFile(picture);
            if (seen != null) {
                canvas.drawBitmap(seen, null, new Rect(0, 0, size.getWidth(), size.getHeight()), null);
                seen.recycle();
            }
            if (builder.effects != null) {
                builder.effects.draw(canvas);
            }
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(clip)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return clip.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            frame.recycle();
        }
    }

    public static class Builder {
        final DefaultCameraPreview preview;
        VideoRecorderHandler handler;
        Camera.CameraBuilder cameraBuilder;
        EffectsManager effects;
        String outputPath;
        boolean logFPS;
        int frameRate = 30;
        int videoBitRate;
        int channelCount = 1;

        public Builder(DefaultCameraPreview preview) {
            this.preview = preview;
        }

        public Builder setCallbackHandler(VideoRecorderHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setLogFPSEnable(boolean enable) {
            this.logFPS = enable;
            return this;
        }

        public Builder setCameraBuilder(Camera.CameraBuilder cameraBuilder) {
            this.cameraBuilder = cameraBuilder;
            return this;
        }

        public Builder setDrawTextureListener(EffectsManager effects) {
            this.effects = effects;
            return this;
        }

        public Builder setOutPutPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setVideoBitRate(int videoBitRate) {
            this.videoBitRate = videoBitRate;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public VideoRecorder build() {
            return new VideoRecorder(this);
        }
    }
}
