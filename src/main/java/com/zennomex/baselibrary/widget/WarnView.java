/*
 * A warning banner that reads a tip text and a closeVisible flag from XML, inflates its layout
 * into itself, and shows the tip with an optional close icon.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * Describe: 警告提示view
 */
public class WarnView extends LinearLayout {
    private View rootView;
    private TextView tvContent;

    public WarnView(Context context) {
        this(context, null);
    }

    public WarnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the one-argument constructor attrs is null, so tip reads as null and closeVisible
        // falls back to false.
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.WarnView);
        String tip = typed.getString(R.styleable.WarnView_tip);
        boolean isCloseVisible = typed.getBoolean(R.styleable.WarnView_closeVisible, false);
        typed.recycle();

        // Because a root is given, the layout is attached to this view, and inflate returns this
        // view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.base_widget_warn_view, this);
        tvContent = rootView.findViewById(R.id.tv_content);
        if (!StringUtils.isEmpty(tip)) {
            tvContent.setText(tip);
        }
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        // Sets the whole banner to GONE so it frees its space; nothing here makes it visible
        // again.
        ivClose.setOnClickListener((v) -> {
            //关闭
            setVisibility(GONE);
        });
        ivClose.setVisibility(isCloseVisible ? VISIBLE : GONE);
    }

    public void setTipText(String text) {
        // Unlike the XML tip, this is applied even when empty.
        tvContent.setText(text);
    }

}
