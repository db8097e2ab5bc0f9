package com.zennomex.adcamera;

import android.app.Activity;
import android.content.Intent;

import com.zennomex.baselibrary.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Base of the camera screens: hands the pictures taken back to the caller as extra_paths.
 */
public abstract class BaseImageActivity extends BaseActivity {
    public static final String EXTRA_PATHS = "extra_paths";

    /**
     * Whether the status bar uses dark text.
     */
    protected boolean getStatusBarDarkFont() {
        return true;
    }

    protected void onResult(ArrayList<String> paths, String saveDir) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_PATHS, paths);
        data.putExtra("saveDir", saveDir);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
