package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.zennomex.baselibrary.activity.BrowsePictureActivity;
import com.zennomex.im.message.HImageMessage;

import java.util.ArrayList;

/**
 * The chat pictures viewer, which is the app's picture viewer: it shows the picture at index of
 * images (the local copy when there is one).
 */
public class PicturePagerActivity extends BrowsePictureActivity {

    public static void startActivity(Context context, int index, ArrayList<HImageMessage> images, boolean showAll) {
        if (!(context instanceof Activity) || images == null || index < 0 || index >= images.size()) {
            return;
        }
        HImageMessage image = images.get(index);
        Uri uri = image.getLocalUri() != null ? image.getLocalUri() : image.getRemoteUri();
        if (uri != null) {
            BrowsePictureActivity.startActivity((Activity) context, index, uri.toString());
        }
    }
}
