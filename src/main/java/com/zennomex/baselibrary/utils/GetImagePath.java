package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The file path of a picture picked from the album (see Utils.getPath).
 */
public class GetImagePath {

    public static String getPath(Context context, Uri uri) {
        return Utils.getPath(context, uri);
    }

    private GetImagePath() {
    }
}
