// Stand-in for com.erlei.videorecorder's callback handler (see VideoRecorder): the recorder calls
// it on the main thread.
package com.erlei.videorecorder.recorder;

public abstract class VideoRecorderHandler {

    protected abstract void handleUpdateFPS(float fps);

    /**
     * path is the finished clip, or empty when writing it failed.
     */
    protected abstract void handleVideoMuxerStopped(String path);

    void updateFPS(float fps) {
        handleUpdateFPS(fps);
    }

    void videoMuxerStopped(String path) {
        handleVideoMuxerStopped(path);
    }
}
