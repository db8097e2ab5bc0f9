/*
 * Helpers for files the app uploads, renders and downloads. A file path becomes a multipart part,
 * and a view is drawn into a JPEG. A map from download url to local path is kept as JSON through
 * SPConfig under "sp_file_local_paths". addLocalPath and getLocalPath both go through localPaths,
 * which reads and parses the whole map on every call.
 */
package com.zennomex.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.zennomex.baselibrary.config.Hippius;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUtils {

    /**
     * The file at path as the "file" part of a multipart upload.
     */
    public static MultipartBody.Part makeMultipartBody(String path) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    /**
     * Draws the view as it is shown into a JPEG in the app's pictures folder; the file's path.
     */
    public static String viewSaveToImage(View view, String fileName) throws IOException {
        // A view that has not been laid out has width or height 0, and createBitmap throws on a
        // zero size, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so transparent parts of the view come out white in the JPEG, which has no
        // alpha.
        canvas.drawColor(0xFFFFFFFF);
        view.draw(canvas);
        File dir = Hippius.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available, and the internal
        // files folder is used instead.
        if (dir == null) {
            dir = new File(Hippius.getApplicationContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // The bitmap is recycled whether or not the write succeeds; an IOException from the
            // stream still reaches the caller.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * Where the file downloaded from url was saved, or null when it was not or is gone.
     */
    public static String getLocalPath(String url) {
        String path = localPaths().get(url);
        return path != null && new File(path).isFile() ? path : null;
    }

    public static void addLocalPath(String url, String path) {
        java.util.Map<String, String> paths = localPaths();
        // An existing entry for the same url is replaced, and the whole map is written back.
        paths.put(url, path);
        com.zennomex.baselibrary.config.SPConfig.putString("sp_file_local_paths", new com.google.gson.Gson().toJson(paths));
    }

    private static java.util.Map<String, String> localPaths() {
        String json = com.zennomex.baselibrary.config.SPConfig.getString("sp_file_local_paths", "");
        java.util.Map<String, String> paths = null;
        if (!StringUtils.isEmpty(json)) {
            paths = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<java.util.HashMap<String, String>>() {
            }.getType());
        }
        // No stored value, or JSON that parses to null, gives a new empty map, so callers can
        // always put into the result.
        return paths != null ? paths : new java.util.HashMap<>();
    }
}
