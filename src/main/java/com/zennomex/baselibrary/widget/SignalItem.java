package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.network_monitor.NetworkUtils;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A notice bar of the applications tab: that the network is gone, or else how many apps can be
 * updated. A dot in front blinks when a download reports.
 */
public class SignalItem extends LinearLayout {

    private final View vPoint;
    private final TextView tvText;
    private final ImageView ivClose;
    private boolean netWorkStatus;
    private int updateNum;

    public SignalItem(Context context) {
        this(context, null);
    }

    public SignalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int dp10 = Utils.getDimen(R.dimen.dp_10);
        setPadding(dp10, dp10, dp10, dp10);
        vPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Utils.getColor(R.color.app_page_color));
        vPoint.setBackground(dot);
        vPoint.setAlpha(0f);
        LayoutParams pointParams = new LayoutParams(Utils.dp2px(6), Utils.dp2px(6));
        pointParams.rightMargin = dp10;
        addView(vPoint, pointParams);
        tvText = new TextView(context);
        addView(tvText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivClose = new ImageView(context);
        ivClose.setImageResource(R.drawable.base_ic_close);
        addView(ivClose, new LayoutParams(Utils.dp2px(20), Utils.dp2px(20)));
    }

    /**
     * Shows that there is no network; it stays so until the network is back.
     */
    public void setNetWorkStatus() {
        netWorkStatus = true;
        tvText.setText(R.string.base_network_unavailable);
    }

    /**
     * Whether the bar tells about the network (no network now) rather than updates.
     */
    public boolean isNetWorkStatus() {
        if (netWorkStatus && NetworkUtils.isNetworkAvailable(getContext())) {
            netWorkStatus = false;
        }
        return netWorkStatus;
    }

    public void setUpdateNum(int num) {
        updateNum = num;
        if (!isNetWorkStatus()) {
            tvText.setText(String.format(Utils.getString(R.string.base_num_update_app), updateNum));
        }
    }

    public void setOnCloseIconListener(View.OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }

    /**
     * Blinks the dot once.
     */
    public void startPoint() {
        vPoint.animate().cancel();
        vPoint.setAlpha(1f);
        vPoint.animate().alpha(0f).setDuration(600).start();
    }
}
