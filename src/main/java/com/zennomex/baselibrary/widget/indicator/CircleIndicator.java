package com.zennomex.baselibrary.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.widget.IndicatorView;

/**
 * The pager indicator of the guide pages: an IndicatorView sized to the pager's pages.
 */
public class CircleIndicator extends IndicatorView {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setNum(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
        setUpWithViewPager(viewPager);
    }
}
