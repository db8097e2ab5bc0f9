package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that can stand still like a frame (while a home page app fills the screen),
 * leaving every touch to its content.
 */
public class MyNestedScrollView extends NestedScrollView {

    private boolean frameLayout;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameLayout(boolean frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !frameLayout && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !frameLayout && super.onTouchEvent(ev);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return !frameLayout && super.canScrollVertically(direction);
    }
}
