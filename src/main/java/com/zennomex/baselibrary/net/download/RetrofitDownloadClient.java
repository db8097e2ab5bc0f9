/*
 * Runs resumable downloads on a four-thread pool and reports to the main thread through a
 * `Handler`. `downloadFile` clears the URL's pause flag and calls `transfer`. Afterwards it
 * records in `SPConfig` under the URL how many bytes are already on disk: the count when paused,
 * the file length on error, and 0 when finished. `transfer` asks for a byte range, appends or
 * restarts depending on the status code, and polls the pause flag before each chunk. Requests go
 * through a lazily built API whose own interceptor sends the token only to the app's server host.
 */
package com.zennomex.baselibrary.net.download;

import android.os.Handler;
import android.os.Looper;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Downloads that can be paused and resumed. The bytes a paused or failed download already has
 * are kept under its url in SPConfig, which is where a caller takes startPos from.
 */
public class RetrofitDownloadClient {

    private static final RetrofitDownloadClient INSTANCE = new RetrofitDownloadClient();

    /**
     * Built on first use by `getApi` under the class lock.
     */
    private static DownloadApi api;
    /**
     * At most four downloads run at once, counting `RetrofitDownload2Client`'s; further ones wait
     * in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Keyed by URL, so two downloads of the same URL share one pause flag.
     */
    private final Map<String, Boolean> pauseFlags = new ConcurrentHashMap<>();

    public static RetrofitDownloadClient getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url into dir/name, from byte startPos on when the file already holds that much.
     */
    public void downloadFile(long startPos, String url, String name, String dir, DownloadCallback callback) {
        // Clears a leftover pause so a resumed download is not stopped at its first chunk.
        pauseFlags.remove(url);
        EXECUTOR.execute(() -> {
            File file = new File(dir, name);
            try {
                Result result = transfer(url, file, startPos, () -> isPause(url), callback);
                if (result.paused) {
                    // The byte count written so far becomes the `startPos` the caller passes to
                    // resume. After completion it is reset to 0, so the next download starts
                    // fresh.
                    SPConfig.putLong(url, result.length);
                    MAIN.post(() -> callback.onPause(url));
                } else {
                    SPConfig.putLong(url, 0L);
                    MAIN.post(() -> callback.onCompleted(url, file.getAbsolutePath()));
                }
            } catch (Exception e) {
                // After an error the bytes already on disk are recorded, so a retry can resume
                // from them.
                SPConfig.putLong(url, file.exists() ? file.length() : 0L);
                String message = String.valueOf(e.getMessage());
                MAIN.post(() -> callback.onError(url, message));
            }
        });
    }

    /**
     * pause true stops the running download of url at its next chunk.
     */
    public void pause(String url, boolean pause) {
        if (pause) {
            pauseFlags.put(url, true);
        } else {
            pauseFlags.remove(url);
        }
    }

    public boolean isPause(String url) {
        return Boolean.TRUE.equals(pauseFlags.get(url));
    }

    interface PauseCheck {
        boolean isPaused();
    }

    static class Result {
        final boolean paused;
        final long length;

        Result(boolean paused, long length) {
            this.paused = paused;
            this.length = length;
        }
    }

    /**
     * Writes the body of url into file, appending from startPos when the server sends that part
     * (206) and starting over otherwise. Progress goes to callback on the main thread.
     */
    static Result transfer(String url, File file, long startPos, PauseCheck pauseCheck, DownloadCallback callback)
            throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Resumes only if the file already holds at least `startPos` bytes. For example,
        // `startPos` 5000 with a 3000-byte file starts from 0.
        long from = startPos > 0 && file.exists() && file.length() >= startPos ? startPos : 0L;
        Response<ResponseBody> response = getApi().download(from > 0 ? "bytes=" + from + "-" : null, url).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            if (response.errorBody() != null) {
                response.errorBody().close();
            }
            throw new IOException("HTTP " + response.code());
        }
        // Any success other than 206 means the server ignored the Range header and sent the whole
        // file, so writing restarts at byte 0.
        if (response.code() != 206) {
            from = 0L;
        }
        // For a 206 response, `contentLength` is only the remaining part. From 5000 with 15000
        // remaining, the total is 20000. An unknown length gives −1.
        long total = body.contentLength() < 0 ? -1 : from + body.contentLength();
        long written = from;
        int lastProgress = Integer.MIN_VALUE;
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Truncating to `from` removes any bytes past the resume point, or left over from a
            // longer earlier file.
            out.setLength(from);
            out.seek(from);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // The check runs before the chunk just read is written, so that chunk is dropped.
                // `written` therefore counts exactly the bytes on disk.
                if (pauseCheck != null && pauseCheck.isPaused()) {
                    return new Result(true, written);
                }
                out.write(buffer, 0, read);
                written += read;
                // 10000 of 20000 bytes gives 50. Progress is posted only when the percent changes,
                // so a sized download sends at most 101 updates, and an unsized one a single −1.
                int progress = total > 0 ? (int) (written * 100 / total) : -1;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    MAIN.post(() -> callback.onProgress(url, progress));
                }
            }
        }
        return new Result(false, written);
    }

    private static synchronized DownloadApi getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = RetrofitClient.getInstance().getOkHttpClient().newBuilder();
            // Removes the inherited interceptor, which adds the token for every host, before
            // adding the host-checked one below.
            builder.interceptors().clear();
            // The token goes only to the app's own server, never to another host a page links to.
            String apiHost = HttpUrl.get(Constants.BASE_URL).host();
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                String token = Hippius.getAccessToken();
                if (apiHost.equals(request.url().host()) && !StringUtils.isEmpty(token)
                        && request.header("Authorization") == null) {
                    request = request.newBuilder().header("Authorization", "bearer " + token).build();
                }
                return chain.proceed(request);
            });
            // No converter is added because `ResponseBody` needs only Retrofit's built-in
            // handling. The base URL is still required even though `@Url` supplies full URLs.
            api = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(builder.build())
                    .build()
                    .create(DownloadApi.class);
        }
        return api;
    }

    /**
     * Lets `RetrofitDownload2Client` share this pool.
     */
    static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Lets `RetrofitDownload2Client` post its callbacks through the same main-thread `Handler`.
     */
    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
