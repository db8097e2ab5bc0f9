/*
 * Shows a swipeable series of guide images and, on the last page, replaces the page indicator with
 * a login prompt whose tap area leaves the guide. onBindView first loads the images through
 * initDrawables, stores how many were found in NUM, and only installs the pager adapter when at
 * least one exists. The adapter, the page-change listener and the single-page check all key off
 * NUM, so NUM must be set before any of them runs. Tapping the last page calls goLoginPage, which
 * starts login and closes this activity.
 */
package com.zennomex.mainlibrary.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.indicator.CircleIndicator;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.R2;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    @BindView(R2.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R2.id.circle_indicator)
    CircleIndicator circleIndicator;
    @BindView(R2.id.tv_login_now)
    TextView tvLoginNow;

    /**
     * Number of guide pages actually loaded; it fixes the adapter count and marks page NUM - 1 as
     * the login page.
     */
    private int NUM = 0;

    /**
     * Resource names tried in array order; initDrawables reads exactly five entries, so this array
     * must keep at least five.
     */
    private String[] imageGuides = new String[]{"main_guide_0",
            "main_guide_1",
            "main_guide_2",
            "main_guide_3",
            "main_guide_4"};
    private ArrayList<Drawable> imgDrawables = new ArrayList<>();

    @Override
    protected Object setLayout() {
        return R.layout.main_activity_guide;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

        initDrawables();
        // The count comes from what loaded, not from the array length: if main_guide_2 is missing,
        // only two images load, NUM is 2, and page 1 becomes the login page even if main_guide_3
        // exists.
        NUM = imgDrawables.size();

        // With no images, no adapter is set and only a message is shown.
        if (imgDrawables.size() == 0) {
            Toast("The number of guide images is wrong,please connect developer");
        } else {
            setPagerAdapter();
        }

        //Indicator
        circleIndicator.setViewPager(vpGuide);
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page shows the login button instead of the indicator
                if (position == NUM - 1) {
                    circleIndicator.setVisibility(View.GONE);
                    tvLoginNow.setVisibility(View.VISIBLE);
                } else {
                    circleIndicator.setVisibility(View.VISIBLE);
                    tvLoginNow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With a single page, onPageSelected is not triggered by a swipe, so the last-page state
        // is set here directly.
        if (NUM == 1) {
            circleIndicator.setVisibility(View.GONE);
            tvLoginNow.setVisibility(View.VISIBLE);
        }
    }

    // Loads guide images in order, stopping at the first one that is missing
    private void initDrawables() {

        // Reads indexes 0 to 4; the early return keeps the list free of gaps, so list position
        // always matches page position.
        for (int i = 0; i < 5; i++) {
            Drawable drawable = Utils.getDrawable(imageGuides[i], Hippius.getApplicationContext());
            if (drawable == null) {
                return;
            }
            imgDrawables.add(drawable);
        }
    }

    private void goLoginPage(View v) {
        // Finishing right after starting login keeps the guide off the back stack.
        Utils.login(null);
        finish();
    }

    private void setPagerAdapter() {
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return NUM;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup collection, int position) {
                // Inflated without attaching, because the view is added to the container
                // explicitly further down.
                View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.main_guide_item, collection, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_view);
                // Position indexes the drawable list directly; this is safe because getCount
                // returns NUM, which is the list size.
                imageView.setImageDrawable(imgDrawables.get(position));

                // Only the last page gets the click handler, so tapping earlier pages does
                // nothing.
                if (position == (NUM - 1)) {
                    View v = view.findViewById(R.id.v_click);
                    v.setOnClickListener(view1 -> {
                                goLoginPage(view1);
                            }
                    );
                }

                collection.addView(view);
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity and destroyItem casts it back to a View.
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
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
