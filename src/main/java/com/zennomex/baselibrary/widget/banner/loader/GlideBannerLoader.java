package com.zennomex.baselibrary.widget.banner.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.banner.Banner;

/**
 * Loads a Banner's pictures with Glide, cropped to fill it, showing the default banner until
 * (or unless) a picture arrives.
 */
public class GlideBannerLoader {

    private final Banner banner;

    public GlideBannerLoader(Banner banner) {
        this.banner = banner;
    }

    public void displayImage(ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(banner.getContext())
                .load(url)
                .placeholder(R.drawable.base_banner_default)
                .error(R.drawable.base_banner_default)
                .centerCrop()
                .into(imageView);
    }
}
