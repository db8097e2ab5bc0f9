/*
 * Downloads a whole file without pause or resume. Each download runs on `RetrofitDownloadClient`'s
 * shared executor through its `transfer`, starting from byte 0 with no pause check. Completion or
 * the error message is posted to the main thread, and after a failure the partial file is deleted.
 */
package com.zennomex.baselibrary.net.download;

import android.net.Uri;

import com.zennomex.baselibrary.utils.StringUtils;

import java.io.File;

/**
 * Plain downloads of a whole file, e.g. what a web page links to.
 */
public class RetrofitDownload2Client {

    private static final RetrofitDownload2Client INSTANCE = new RetrofitDownload2Client();

    public static RetrofitDownload2Client getInstance() {
        return INSTANCE;
    }

    /**
     * Saves into dir under the last segment of the url's path.
     */
    public void downloadFile(String url, String dir, DownloadCallback callback) {
        // The file name comes from the URL, as worked out by `fileName` below.
        downloadFile(url, fileName(url), dir, callback);
    }

    public void downloadFile(String url, String name, String dir, DownloadCallback callback) {
        RetrofitDownloadClient.execute(() -> {
            File file = new File(dir, name);
            try {
                // With `startPos` 0 and no pause check, `transfer` either runs to the end or
                // throws.
                RetrofitDownloadClient.transfer(url, file, 0L, null, callback);
                RetrofitDownloadClient.post(() -> callback.onCompleted(url, file.getAbsolutePath()));
            } catch (Exception e) {
                // The partial file is removed so a failed download leaves nothing behind in `dir`.
                file.delete();
                String message = String.valueOf(e.getMessage());
                RetrofitDownloadClient.post(() -> callback.onError(url, message));
            }
        });
    }

    private static String fileName(String url) {
        String name = null;
        try {
            name = Uri.parse(url).getLastPathSegment();
        } catch (Exception ignored) {
            // not a URL with a path: a made-up name below
        }
        if (StringUtils.isEmpty(name) || name.contains("redirect-url")) {
            String inner = null;
            try {
                inner = Uri.parse(url).getQueryParameter("url");
            } catch (Exception ignored) {
                // no inner url
            }
            name = inner == null ? null : Uri.parse(inner).getLastPathSegment();
        }
        // Characters that are illegal in file names become `_`, so `a:b.pdf` becomes `a_b.pdf`.
        // With no name at all, the current time in milliseconds is used.
        return StringUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
