package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.io.File;

/**
 * One picture full screen: a local file, or a stored picture of the public bucket. A tap closes
 * it.
 */
public class BrowsePictureActivity extends BaseActivity {
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_PATH = "path";

    /**
     * index is the picture's place in the caller's list; one picture is shown.
     */
    public static void startActivity(Activity activity, int index, String path) {
        Intent intent = new Intent(activity, BrowsePictureActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_browse_picture;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ImageView ivPicture = findViewById(R.id.iv_picture);
        ivPicture.setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // With no path the screen stays empty, and a tap still closes it.
        if (path == null) {
            return;
        }
        File file = new File(path);
        // The order matters: a real file wins over a string that only looks like a Uri or a stored
        // name.
        if (file.isFile()) {
            Glide.with(this).load(file).into(ivPicture);
        } else if (path.startsWith("file://") || path.startsWith("content://")) {
            Glide.with(this).load(android.net.Uri.parse(path)).into(ivPicture);
        } else {
            ImageLoadUtils.loadImage(ivPicture, path, Constants.BucketName.PUBLIC, 0);
        }
    }

    /**
     * No presenter and no view, so BaseActivity attaches nothing.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
