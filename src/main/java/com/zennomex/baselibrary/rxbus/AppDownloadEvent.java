package com.zennomex.baselibrary.rxbus;

/**
 * The state of an offline app's download. status: 0 downloading, 1 paused, 2 installed,
 * 3 failed, 4 removed; url is the app's original menu resource.
 */
public class AppDownloadEvent {

    private final int status;
    private final String url;
    private final int progress;

    public AppDownloadEvent(int status, String url, int progress) {
        this.status = status;
        this.url = url;
        this.progress = progress;
    }

    public AppDownloadEvent(int status, String url) {
        this(status, url, 0);
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }
}
