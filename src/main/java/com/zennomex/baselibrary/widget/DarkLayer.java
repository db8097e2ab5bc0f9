package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.utils.Utils;

/**
 * A dim sheet laid over a page while the app is in dark mode, so bright web pages do not glare.
 * It never takes touches.
 */
public class DarkLayer extends View {

    public DarkLayer(Context context) {
        this(context, null);
    }

    public DarkLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DarkLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0x66000000);
        setClickable(false);
        setFocusable(false);
        super.setVisibility(Utils.isDarkModeStatus(context) ? VISIBLE : GONE);
    }

    /**
     * Shown only in dark mode, whatever the caller asks.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility == VISIBLE && !Utils.isDarkModeStatus(getContext()) ? GONE : visibility);
    }
}
