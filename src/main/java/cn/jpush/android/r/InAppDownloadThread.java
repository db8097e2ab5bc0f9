/*
 * Downloads one byte range of a URL, or the whole body, into a local file, reporting progress and
 * outcome through DownloadListener2 callbacks tagged with the segment index. The loop in a() runs
 * one connection attempt per pass: it sends a GET (with a Range header when ranged), writes the
 * response at the matching offset of a RandomAccessFile, then picks complete, pause, cancel or
 * error from three volatile flags. Other threads set those flags through pause, resume, cancel and
 * cancelByError. Failed attempts are retried every 5 s up to five times, and status records the
 * phase read by isDownloading and isPaused.
 */
package cn.jpush.android.r;

import cn.jpush.android.ad.i;
import cn.jpush.android.helper.Logger;

import com.dynatrace.android.callback.Callback;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class InAppDownloadThread extends cn.jpush.android.ad.e {

    private static final String TAG = "InAppDownloadThread";

    /**
     * Every callback carries the segment index so one listener can serve several threads at once.
     */
    interface DownloadListener2 {
        /**
         * readNum is the byte count of the chunk just written; isWriteFile is false while a
         * non-ranged restart is still rewriting bytes an earlier attempt already reported.
         */
        void onProgress(int index, int readNum, boolean isWriteFile);

        void onComplete(int index);

        void onError(int index, String errMsg);

        void onPause(int index);

        void onCancel(int index);

        void onRetry(int index);
    }

    private String url;
    /**
     * The three flags are written by the control methods on other threads and polled by the
     * download loop, so they are volatile.
     */
    private volatile boolean paused;
    private volatile boolean cancelled;
    private volatile boolean errored;

    // 3 downloading, 4 paused, 6 cancelled, 7 completed, 8 error
    private int status;
    private int index;
    /**
     * startPos and endPos form an inclusive HTTP byte range, because the Range header sends them
     * as "bytes=start-end".
     */
    private int startPos;
    private int endPos;
    private String fileName;
    private String filePath;
    private DownloadListener2 listener;

    private boolean rangeSupported;

    /**
     * Captured when a() starts so cancel and cancelByError can interrupt the sleeping download
     * thread.
     */
    private volatile Thread runner;

    public InAppDownloadThread(d downloadModel, int index, int startPos, int endPos,
                               DownloadListener2 listener) {
        this.url = downloadModel.b;
        this.index = index;
        this.startPos = startPos;
        this.endPos = endPos;
        this.fileName = downloadModel.a();
        this.filePath = downloadModel.b();
        this.listener = listener;
        // Ranged requests are used only when both model flags are true; otherwise each attempt
        // fetches from byte zero.
        rangeSupported = downloadModel.l && downloadModel.k;
        f_3 = TAG;
    }

    @Override
    public void a() {
        runner = Thread.currentThread();
        // retry counts failed attempts, downLoadSize is the absolute file offset reached, and
        // lastPos remembers how far a failed non-ranged attempt got.
        int retry = 0;
        int downLoadSize = 0;
        int lastPos = 0;    // 上一次断点位置
        if (rangeSupported) {
            downLoadSize = startPos;
        }
        while (true) {
            try {
                File downFile = new File(filePath);
                // Reset to downloading on every pass, including the reconnect after a resume.
                status = 3;
                InputStream inputStream = null;
                RandomAccessFile randomAccessFile = null;
                HttpURLConnection conn = null;
                try {
                    Logger.d(TAG, "start downloadUrl: " + url);
                    URL mUrl = new URL(url);
                    URLConnection urlConnection = mUrl.openConnection();
                    Callback.openConnection(urlConnection);
                    conn = (HttpURLConnection) urlConnection;
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    // Example: range 1000-1999 fails after 300 bytes, so downLoadSize is 1300; the
                    // next attempt asks for bytes=1300-1999 and seeks to 1300.
                    int seekPos = 0;
                    if (rangeSupported) {
                        conn.setRequestProperty("Range", "bytes=" + downLoadSize + "-" + endPos);
                        Logger.v(TAG, "use range download, startPos: " + downLoadSize + ", endPos: " + endPos);
                        seekPos = downLoadSize;
                    }
                    conn.connect();
                    // "rwd" mode writes file content through to storage synchronously on each
                    // write.
                    randomAccessFile = new RandomAccessFile(downFile, "rwd");
                    randomAccessFile.seek(seekPos);
                    int code = Callback.getResponseCode(conn);
                    conn.getContentLength();
                    switch (code) {
                        // 206 means the server honoured the range. A pause stops reading here and
                        // drops the connection; the file is deleted only on cancel or error, so a
                        // paused range can resume.
                        case HttpURLConnection.HTTP_PARTIAL:
                            inputStream = Callback.getInputStream(conn);
                            byte[] buffer = new byte[10240];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                if (paused || cancelled || errored) {
                                    Logger.w(TAG, "user interrupt apk download task");
                                    if (!paused && downFile.exists()) {
                                        downFile.delete();
                                    }
                                    break;
                                }
                                randomAccessFile.write(buffer, 0, len);
                                downLoadSize += len;
                                if (listener != null) {
                                    listener.onProgress(index, len, true);
                                }
                            }
                            break;
                        // 200 means the full body is coming, so a ranged thread rewinds to offset
                        // zero rather than writing it at the range start.
                        case HttpURLConnection.HTTP_OK:
                            if (rangeSupported) {
                                randomAccessFile.seek(0);
                                downLoadSize = 0;
                            }
                            inputStream = Callback.getInputStream(conn);
                            byte[] buffer2 = new byte[10240];
                            int len2;
                            while ((len2 = inputStream.read(buffer2)) != -1) {
                                if (cancelled || errored) {
                                    Logger.w(TAG, "user interrupt apk download task");
                                    if (downFile.exists()) {
                                        downFile.delete();
                                    }
                                    break;
                                }
                                randomAccessFile.write(buffer2, 0, len2);
                                downLoadSize += len2;
                                // after a restart, only report as written once the previous position is reached again
                                boolean isWriteFile = retry <= 0 || downLoadSize >= lastPos;
                                if (listener != null) {
                                    listener.onProgress(index, len2, isWriteFile);
                                }

                                // Here a pause keeps the connection open and sleeps in 30 ms
                                // steps; it ends on resume, cancel or error, and the next chunk
                                // read checks cancel and error again.
                                while (paused) {
                                    status = 4;
                                    try {
                                        Thread.sleep(30);
                                        if (cancelled) {
                                            break;
                                        }
                                        if (errored) {
                                            break;
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            break;
                        // Any other status code ends the thread with an error and no retry; the
                        // finally block still closes the resources.
                        default:
                            Logger.w(TAG, "download with server error, code: " + code);
                            status = 8;
                            if (listener != null) {
                                listener.onError(index, "server error:" + code);
                            }
                            return;
                    }
                    // Reached when the stream ends or a ranged read stops. Completion, cancel and
                    // error return here. A pause waits for resume and then reconnects.
                    if (paused && !cancelled && !errored) {
                        Logger.d(TAG, "download thread -> pause");
                        status = 4;
                        if (listener != null) {
                            listener.onPause(index);
                        }
                        waitWhilePaused();
                        continue;
                    } else if (cancelled) {
                        Logger.d(TAG, "download thread -> cancel");
                        status = 6;
                        if (listener != null) {
                            listener.onCancel(index);
                        }
                        return;
                    } else if (errored) {
                        Logger.d(TAG, "download thread -> error");
                        status = 8;
                        if (listener != null) {
                            listener.onError(index, "cancel manually by error");
                        }
                        return;
                    } else {
                        Logger.d(TAG, "download thread -> completed");
                        status = 7;
                        if (listener != null) {
                            listener.onComplete(index);
                        }
                        return;
                    }
                } catch (Throwable th) {
                    Logger.w(TAG, "download apk, url: " + url + " failed, " + th.getMessage());
                    if (!rangeSupported) {
                        if (downFile.exists()) {
                            downFile.delete();
                            lastPos = downLoadSize;
                            downLoadSize = 0;
                        }
                    }

                    if (paused && !cancelled && !errored) {
                        Logger.w(TAG, "user pause download task");
                        status = 4;
                        if (listener != null) {
                            listener.onPause(index);
                        }
                        waitWhilePaused();
                        continue;
                    } else if (cancelled) {
                        Logger.w(TAG, "user cancel download task");
                        status = 6;
                        if (listener != null) {
                            listener.onCancel(index);
                        }
                        return;
                    } else if (errored) {
                        Logger.w(TAG, "download task error");
                        status = 8;
                        if (listener != null) {
                            listener.onError(index, "cancel manually by error");
                        }
                        return;
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (inputStream != null) {
                        i.a((Closeable) inputStream);
                    }
                    if (randomAccessFile != null) {
                        i.a(randomAccessFile);
                    }
                }
            } catch (Exception e1) {
                Logger.d(TAG, "http client execute error:" + e1.getMessage());
            } catch (AssertionError e3) {
                Logger.e(TAG, "Catch AssertionError to avoid http close crash - " + e3.toString());
            }
            // The first attempt plus five retries gives six attempts; the sixth failure, with
            // retry at 5, ends in onError.
            if (retry >= 5) {
                Logger.w(TAG, "try times: " + retry + " download apk failed.");
                status = 8;
                if (listener != null) {
                    listener.onError(index, "try " + retry + " times steal failed");
                }
                return;
            }
            retry++;
            // An interrupt from cancel cuts this 5 s backoff short; the next attempt then sees the
            // cancel flag in its read loop or in the checks after it.
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            if (listener != null) {
                listener.onRetry(index);
            }
        }
    }

    /**
     * Only sets the flag; the download thread reacts at its next chunk.
     */
    public void pause() {
        Logger.d(TAG, "[pause]" + ", index: " + index);
        paused = true;
    }

    /**
     * Clearing the flag lets whichever wait loop is polling exit within about 30 ms.
     */
    public void resume() {
        Logger.d(TAG, "[resume]" + ", index: " + index);
        paused = false;
    }

    /**
     * The flag is set before the interrupt so the woken thread already sees it.
     */
    public void cancel() {
        Logger.d(TAG, "[cancel]" + ", index: " + index);
        cancelled = true;
        Thread t = runner;
        if (t != null) {
            t.interrupt();
        }
    }

    public boolean isDownloading() {
        return status == 3;
    }

    public boolean isPaused() {
        return status == 4;
    }

    /**
     * Interrupts are caught and ignored, so only the flags end this wait.
     */
    private void waitWhilePaused() {
        while (paused && !cancelled && !errored) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same as cancel, but the thread ends through onError and the partial file is deleted.
     */
    public void cancelByError() {
        Logger.d(TAG, "[cancelByError]" + ", index: " + index);
        errored = true;
        Thread t = runner;
        if (t != null) {
            t.interrupt();
        }
    }

}
