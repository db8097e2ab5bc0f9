/*
 * Shows a single centred grey line, at least dp_50 high, whose text onPulling switches between
 * refreshing, release-to-refresh and pull-to-refresh.
 */
package com.zennomex.baselibrary.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * The pull-to-refresh header: a line saying what pulling does now.
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Protected so subclasses can set their own state text.
     */
    protected final TextView tvState;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(Utils.getDimen(R.dimen.dp_50));
        tvState = new TextView(context);
        tvState.setTextColor(Utils.getColor(R.color.base_text_gray));
        tvState.setText(R.string.base_pull_to_refresh);
        addView(tvState);
    }

    @Override
    public void onPulling(float pulled, boolean refreshing) {
        if (refreshing) {
            tvState.setText(R.string.base_refreshing);
        } else if (pulled >= 1f) {
            tvState.setText(R.string.base_release_to_refresh);
        } else {
            tvState.setText(R.string.base_pull_to_refresh);
        }
    }
}
