/*
 * Decodes the picture at image_path_original, sampled so its shorter side stays at least 640. It
 * shows the picture, and on OK crops the centre square, shrinks it to 640 if larger, and writes it
 * as a JPEG. Cancel, a failed decode and a failed write all close the screen without RESULT_OK.
 */
package com.zennomex.baselibrary.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the picked picture and, on OK, writes its middle square (at most 640 pixels a side) as a
 * JPEG to "image_path_after_crop", then returns RESULT_OK.
 */
public class ClipPictureActivity extends BaseActivity {

    public static final String EXTRA_ORIGINAL = "image_path_original";
    public static final String EXTRA_AFTER_CROP = "image_path_after_crop";
    private static final int MAX_SIZE = 640;

    private Bitmap bitmap;

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_clip_picture;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String original = getIntent().getStringExtra(EXTRA_ORIGINAL);
        BitmapFactory.decodeFile(original, options);
        options.inSampleSize = 1;
        // Doubles the sample while the halved shorter side is still at least 640. Example:
        // 3000x4000 gives sample 2, then 4 (750x1000), and stops because 375 is too small.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(original, options);
        // A file that cannot be decoded ends the screen at once.
        if (bitmap == null) {
            Toast(getString(R.string.base_not_support_file));
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.base_iv_clip)).setImageBitmap(bitmap);
        findViewById(R.id.base_tv_clip_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.base_tv_clip_ok).setOnClickListener(v -> clip());
    }

    private void clip() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square. Example: 750x1000 gives side 750 at x 0, y 125.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Sides of 640 or less are kept as they are, so the output is at most 640x640.
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        try (OutputStream out = new FileOutputStream(getIntent().getStringExtra(EXTRA_AFTER_CROP))) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            LogUtils.e("ClipPictureActivity", "clip: " + e);
            Toast(getString(R.string.base_not_support_file));
        }
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
