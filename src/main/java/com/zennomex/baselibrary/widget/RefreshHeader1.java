package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.refresh.CustomRefreshHeader;

/**
 * The pull-to-refresh header over a themed page: the same states in white on the page colour.
 */
public class RefreshHeader1 extends CustomRefreshHeader {

    public RefreshHeader1(Context context) {
        this(context, null);
    }

    public RefreshHeader1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Utils.getColor(R.color.app_page_color));
        tvState.setTextColor(Utils.getColor(R.color.white));
    }
}
