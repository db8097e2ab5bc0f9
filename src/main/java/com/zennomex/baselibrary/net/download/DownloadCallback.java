package com.zennomex.baselibrary.net.download;

/**
 * What a download reports, always on the main thread.
 */
public interface DownloadCallback {

    /**
     * progress in percent, or -1 when the size is not known.
     */
    void onProgress(String url, int progress);

    void onPause(String url);

    void onCompleted(String url, String filePath);

    void onError(String url, String error);
}
