/*
 * Shares a local picture through the system chooser, using the same FileProvider authority
 * (package name + ".provider") as OpenFileUtil.
 */
package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zennomex.baselibrary.R;

import java.io.File;

public class ShareUtil {

    /**
     * Offers the picture at path to the apps that take shared images.
     */
    public static void shareLocalImage(Activity activity, String path) {
        // Returns with no message to the user when there is no activity or path, or the file is
        // missing.
        if (activity == null || StringUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant lets the receiving app read the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.base_share)));
    }
}
