package com.zennomex.baselibrary.widget.banner.listener;

/**
 * Told which picture of a Banner was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
