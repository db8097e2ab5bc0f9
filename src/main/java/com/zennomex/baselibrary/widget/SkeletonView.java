package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The picture of a page's layout shown while the page loads. ImageLoadUtils reports to it
 * whether the picture came.
 */
public class SkeletonView extends FrameLayout {

    private final ImageView imageView;

    public SkeletonView(Context context) {
        this(context, null);
    }

    public SkeletonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeletonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFFFFFFF);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Without its picture the skeleton would be a blank sheet over the page, so it goes.
     */
    public void onImageFailed() {
        setVisibility(GONE);
    }

    public void onImageReady() {
        setAlpha(1f);
    }
}
