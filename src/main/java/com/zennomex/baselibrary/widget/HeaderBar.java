/*
 * Builds a title bar from XML attributes: a title, back and close icons, optional right-side text
 * and icon, a bottom border and a background colour. The constructor reads the styled attributes,
 * inflates the layout into itself, and wires the back and close clicks to the hosting activity.
 * The setters change the same child views afterwards. A back click goes to a custom listener when
 * one is set, and otherwise pops the fragment stack or calls the activity's back handling.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Describe:  标题组件
 */
public class HeaderBar extends RelativeLayout {

    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvRightText;
    private ImageView ivRightIcon;
    private ImageView ivClose;
    private View mView;
    /**
     * When non-null, this replaces the default back behaviour in onBackPressed.
     */
    private OnClickListener onBackClickListener = null;

    public HeaderBar(Context context) {
        this(context, null);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar);
        String title = typedArray.getString(R.styleable.HeaderBar_title);
        String rightText = typedArray.getString(R.styleable.HeaderBar_rightText);
        int rightTextColor = typedArray.getColor(R.styleable.HeaderBar_rightTextColor, Utils.getColor(R.color.black));
        // Falls back to the theme's second_bg_color attribute when no background is given.
        int backgroundColor = typedArray.getColor(R.styleable.HeaderBar_backGroundColor, Utils.getColorAttr(context, R.attr.second_bg_color, false));
        boolean boderEnable = typedArray.getBoolean(R.styleable.HeaderBar_borderEnable, true);
        boolean closeEnable = typedArray.getBoolean(R.styleable.HeaderBar_closeEnable, false);
        int rightIcon = typedArray.getResourceId(R.styleable.HeaderBar_rightIcon, 0);
        // All attributes are read into locals first because the TypedArray cannot be used after
        // recycle.
        typedArray.recycle();

        // With this as root, the layout is attached to the bar and the root, the bar itself, is
        // returned, so the background colour applies to the whole bar.
        mView = LayoutInflater.from(context).inflate(R.layout.base_widget_header_bar, this);
        mView.setBackgroundColor(backgroundColor);

        tvTitle = mView.findViewById(R.id.tv_title);
        ivBack = mView.findViewById(R.id.iv_back);
        tvRightText = mView.findViewById(R.id.tv_right);
        tvRightText.setTextColor(rightTextColor);
        ivRightIcon = mView.findViewById(R.id.iv_right);
        View border = mView.findViewById(R.id.border);
        ivClose = mView.findViewById(R.id.iv_close);
        border.setVisibility(boderEnable ? VISIBLE : GONE);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (rightText != null) {
            tvRightText.setText(rightText);
        }
        ivClose.setVisibility(closeEnable ? VISIBLE : GONE);

        // Clicks are wired only for an Activity context; otherwise back and close do nothing, even
        // if a back listener is set later.
        if (context instanceof Activity) {
            ivBack.setOnClickListener(v -> onBackPressed(context));
            ivClose.setOnClickListener(v -> onFinish(context));
        }

        // Zero is the getResourceId default and means no icon attribute was given, so the layout's
        // own image stays.
        if (rightIcon != 0) {
            ivRightIcon.setImageResource(rightIcon);
        }
    }

    public void setCloseVisibility(boolean visibility) {
        ivClose.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        this.onBackClickListener = listener;
    }

    private void onBackPressed(Context context) {
        if (onBackClickListener != null) {
            onBackClickListener.onClick(ivBack);
        } else {
            onClose(context);
        }
    }

    private void onClose(Context context) {
        // The fragment-aware branch comes first; it hides the top BaseFragment's soft keyboard
        // before the library's back handling runs.
        if (context instanceof SupportActivity) {
            SupportActivity activity = ((SupportActivity) context);
            if (activity.getTopFragment() instanceof BaseFragment) {
                ((BaseFragment) activity.getTopFragment()).hideSoftInput();
            }
            activity.onBackPressedSupport();
        } else if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    /**
     * Finishes the activity outright, unlike back, which may only pop a fragment.
     */
    private void onFinish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes a string resource id, resolved through Utils.getString.
     */
    public void setTitle(int title) {
        tvTitle.setText(Utils.getString(title));
    }

    public void setTvRightText(String text) {
        tvRightText.setText(text);
    }

    public void setTvRightText(int text) {
        tvRightText.setText(Utils.getString(text));
    }

    public void setIvRightIcon(int resId) {
        ivRightIcon.setImageResource(resId);
    }

    public void setTvRightClickListener(OnClickListener onClickListener) {
        tvRightText.setOnClickListener(onClickListener);
    }

    public TextView getTvRightText() {
        return tvRightText;
    }

    public void setIvRightIconEnable(boolean enable) {
        ivRightIcon.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setIvRightClickListener(OnClickListener onClickListene) {
        ivRightIcon.setOnClickListener(onClickListene);
    }

    /**
     * The disabled state dims the text to 30% opacity and blocks clicks; re-enabling restores full
     * opacity.
     */
    public void setTvRightTextUsefull(boolean isUsefull) {
        if (isUsefull) {
            tvRightText.setAlpha(1f);
            tvRightText.setClickable(true);
        } else {
            tvRightText.setAlpha(0.3f);
            tvRightText.setClickable(false);
        }
    }
}
