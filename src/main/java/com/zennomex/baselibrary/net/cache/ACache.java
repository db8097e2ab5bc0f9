/*
 * Stores string values as files in an `ACache` folder under the app's cache dir, one file per key,
 * named by the MD5 hex of the key. Strings are written and read as UTF-8, and a stored picture is
 * read by decoding its file as a bitmap. `get` returns one shared instance and replaces it only
 * when the context resolves to a different cache folder.
 */
package com.zennomex.baselibrary.net.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Values kept as files in the app's cache folder, one file per key; they survive restarts until
 * the system clears the cache.
 */
public class ACache {

    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The cached instance is reused unless this context's cache folder differs from the one it
        // was made for.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public void put(String key, String value) {
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        // The folder is created only on first write. If that fails, the `FileOutputStream` throws
        // and the catch handles it.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write that failed partway is deleted, so a later read never returns a truncated
            // value.
            file.delete();
        }
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A blocking read into a non-empty buffer returns at least one byte or −1, so the loop
            // ends only at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture stored under key, or null when there is none or it is no picture.
     */
    public Bitmap getAsBitmap(String key) {
        // A null key returns null here. `file(null)` would otherwise map it to the file of the
        // text `null`.
        if (key == null) {
            return null;
        }
        File file = file(key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private File file(String key) {
        try {
            // A null key becomes the text `null`. The 16 digest bytes become a 32-character
            // lowercase hex name, two digits per byte.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            // Used only if MD5 is unavailable: the decimal `hashCode` of the key, which can be
            // negative and can collide for different keys.
            return new File(dir, String.valueOf(String.valueOf(key).hashCode()));
        }
    }
}
