// Stand-in for UMeng share's image (com.umeng.socialize.media.UMImage): an image given as a
// bitmap, or as an http(s) URL or file path that asBitmap() loads.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class UMImage {

    private final String url;
    private Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * The image as a bitmap, or null when it can't be read. A URL is downloaded on the calling
     * thread.
     */
    public Bitmap asBitmap() {
        if (bitmap == null && url != null) {
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    try (InputStream in = new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
