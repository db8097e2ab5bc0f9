/*
 * openFileByPath picks a viewer by the MIME type that mimeType derives from the file name's
 * extension. The in-app viewers need an Activity context, and any other context goes straight to
 * the system intent.
 */
package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BrowsePictureActivity;
import com.zennomex.baselibrary.activity.TextViewerActivity;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file: pictures and text in the app's own viewers, anything else in an app
 * of the phone that can show its type.
 */
public class OpenFileUtil {

    public static void openFileByPath(Context context, String path) {
        if (context == null || StringUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        String type = mimeType(file.getName());
        if (type.startsWith("image/") && context instanceof Activity) {
            BrowsePictureActivity.startActivity((Activity) context, 0, path);
            return;
        }
        if (type.startsWith("text/") && context instanceof Activity) {
            TextViewerActivity.startActivity((Activity) context, path);
            return;
        }
        // The authority is the package name plus ".provider". A FileProvider must be declared for
        // that authority and must cover the file's folder, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, Utils.getString(R.string.base_no_app_to_open), Toast.LENGTH_SHORT).show();
        }
    }

    private static String mimeType(String name) {
        // The extension is the text after the last dot, lower-cased: "Report.PDF" gives "pdf". A
        // name with no dot gives "", which maps to no type.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // txt is filled in by hand when MimeTypeMap has no entry for it, so such files still reach
        // the text viewer.
        if (type == null && "txt".equals(ext)) {
            type = "text/plain";
        }
        return type != null ? type : "*/*";
    }
}
