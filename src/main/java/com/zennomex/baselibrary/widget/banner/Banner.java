/*
 * Shows a list of image URLs as pages of a ViewPager, with a row of small white dots laid over its
 * bottom edge. start() gives the pager a fresh adapter, rebuilds the dots and posts the next
 * runnable on this view's own queue. That runnable advances one page and posts itself again every
 * DELAY milliseconds. A page-change listener keeps the dots' alpha in step with the current page,
 * whether a swipe or the runnable turned it. Detaching removes the pending runnable and
 * reattaching posts it again, so turning pauses while the view is off screen.
 */
package com.zennomex.baselibrary.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.banner.listener.OnBannerListener;
import com.zennomex.baselibrary.widget.banner.loader.GlideBannerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of pictures with a dot per picture. After start() it turns to the next picture every
 * few seconds while it is on screen; a tap reports the picture's position.
 */
public class Banner extends FrameLayout {

    /**
     * Indicator gravity values: dots at the left, in the middle or at the right.
     */
    public static final int LEFT = 5;
    /**
     * setIndicatorGravity treats only LEFT and RIGHT specially; CENTER, like any other value,
     * gives horizontally centred dots.
     */
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /**
     * Milliseconds between turns, and also the wait before the first turn after start() or after
     * reattaching.
     */
    private static final long DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<String> images = new ArrayList<>();
    private GlideBannerLoader imageLoader;
    private OnBannerListener onBannerListener;
    /**
     * Set by start() and not cleared in the shown code; it tells onAttachedToWindow whether to
     * resume turning.
     */
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (playing && images.size() > 1) {
                // The modulo wraps the last page to the first: with 3 images, page 2 goes to (2 +
                // 1) % 3 = 0. With fewer than two images the runnable neither turns nor reposts,
                // so the chain ends.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int dp10 = Utils.getDimen(R.dimen.dp_10);
        indicator.setPadding(dp10, dp10, dp10, dp10);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setImageLoader(GlideBannerLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
    }

    public void setIndicatorGravity(int gravity) {
        int horizontal = gravity == LEFT ? Gravity.START : gravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        // Editing the layout params in place does not trigger a new layout, so one is requested.
        indicator.requestLayout();
    }

    /**
     * Replaces the URL list with a copy of the given one; the pager and dots reflect it on the
     * next start(). Returns this so a call to start() can be chained.
     */
    public Banner setImages(List<String> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    /**
     * Shows the pictures set and starts turning them.
     */
    public void start() {
        viewPager.setAdapter(new ImagesAdapter());
        indicator.removeAllViews();
        int size = Utils.dp2px(6);
        // The size check means one image or none gets no dots at all.
        for (int i = 0; i < images.size() && images.size() > 1; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Utils.getColor(R.color.white));
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the diameter on each side gives a full 6 dp gap between neighbouring dots.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
        selectDot(0);
        // Removing first keeps repeated start() calls from stacking runnables, which would turn
        // pages faster than DELAY.
        removeCallbacks(next);
        playing = true;
        postDelayed(next, DELAY);
    }

    /**
     * Full alpha for the dot at position and 0.4 for the rest; with no dots nothing changes.
     */
    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            // Removed before reposting so that only one runnable is ever pending after an attach.
            removeCallbacks(next);
            postDelayed(next, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            // Without a loader the page stays an empty ImageView but still reports taps.
            if (imageLoader != null) {
                imageLoader.displayImage(imageView, images.get(position));
            }
            // The listener receives the adapter position captured when this page was created.
            imageView.setOnClickListener(v -> {
                if (onBannerListener != null) {
                    onBannerListener.OnBannerClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
