/*
 * Pages through the picture files passed in extra_paths, with an index label, and returns the same
 * paths and saveDir to the caller when done is tapped. startActivityForResult packs the extras;
 * onBindView reads them once into fields that the adapter, the page listener and the done button
 * all share. Each page decodes its file scaled down to about screen size.
 */
package com.zennomex.adcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

import java.util.ArrayList;

/**
 * Shows the pictures just taken, one a page; done hands them back as extra_paths.
 */
public class ImagePagerActivity extends BaseImageActivity {
    /**
     * Set once in onBindView, before the adapter reads it for its count and pages.
     */
    private ArrayList<String> paths;
    private String saveDir;

    /**
     * The caller gets extra_paths and saveDir back in onActivityResult under requestCode once
     * onResult runs.
     */
    public static void startActivityForResult(Activity activity, ArrayList<String> paths, String saveDir, int requestCode) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra("saveDir", saveDir);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Object setLayout() {
        return R.layout.adcamera_activity_image_pager;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        saveDir = getIntent().getStringExtra("saveDir");
        ViewPager pager = findViewById(R.id.view_pager);
        TextView tvIndex = findViewById(R.id.tv_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The key object of each page is its ImageView, as instantiateItem returns it.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new view is decoded each time the pager builds a page, and destroyItem removes
                // it, so only the pages the pager keeps stay in memory.
                ImageView image = new ImageView(container.getContext());
                image.setImageBitmap(decodeSampled(paths.get(position),
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The pager opens on the first page; the listener then shows 1-based positions, so
        // position 2 of 5 reads "3/5".
        tvIndex.setText("1/" + paths.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + paths.size());
            }
        });
        // Hands back the list as it arrived; pages cannot remove pictures.
        findViewById(R.id.btn_done).setOnClickListener(v -> onResult(paths, saveDir));
    }

    /**
     * The first decode reads only the bounds. The sample then doubles while the halved image still
     * covers both requested sides, so the result is never smaller than the screen. Example: a
     * 4320x7680 file on a 1080x1920 screen gives sample 2, then 4 (1080x1920), and stops because
     * 540 is too narrow.
     */
    private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * No presenter, so BaseActivity attaches no view.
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
