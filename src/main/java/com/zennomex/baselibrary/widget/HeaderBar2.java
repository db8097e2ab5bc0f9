/*
 * Implements a title bar view that inflates its own layout and fills the title, right text, right
 * icon, border and close button from XML attributes. It also wires back and close clicks to the
 * hosting activity. The constructor does all the setup, so the setters afterwards only change
 * single child views. A back click goes to a listener registered with setOnBackClickListener when
 * there is one. Otherwise it goes to the activity's back handling, which for a fragmentation
 * SupportActivity first hides the top BaseFragment's soft keyboard. The close button skips back
 * handling and finishes the activity.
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

public class HeaderBar2 extends RelativeLayout {

    private View mView;
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvRightText;
    private ImageView ivRightIcon;
    /**
     * Read at click time, so it may be set at any point after construction; null selects the
     * default back behaviour in onBackPressed.
     */
    private View.OnClickListener onBackClickListener = null;
    private ImageView ivClose;

    public HeaderBar2(Context context) {
        this(context, null);
    }

    public HeaderBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderBar2(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values come from the HeaderBar styleable, and every read happens before recycle, since a
        // recycled TypedArray must not be used.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar);
        String title = ta.getString(R.styleable.HeaderBar_title);
        String rightText = ta.getString(R.styleable.HeaderBar_rightText);
        int backColor = ta.getColor(R.styleable.HeaderBar_backGroundColor,
                Utils.getColorAttr(context, R.attr.second_bg_color, false));
        boolean borderEnable = ta.getBoolean(R.styleable.HeaderBar_borderEnable, true);
        boolean closeEnable = ta.getBoolean(R.styleable.HeaderBar_closeEnable, false);
        // 0 means no icon was given, because 0 is never a valid resource id; the check at the end
        // of the constructor relies on this.
        int rightIcon = ta.getResourceId(R.styleable.HeaderBar_rightIcon, 0);
        ta.recycle();
        // Passing this as root attaches the inflated layout to the bar, so the returned mView is
        // the bar itself and the background colour is set on it.
        mView = LayoutInflater.from(context).inflate(R.layout.base_widget_header_bar2, this);

        mView.setBackgroundColor(backColor);
        tvTitle = mView.findViewById(R.id.tv_title);
        ivBack = mView.findViewById(R.id.iv_back);
        tvRightText = mView.findViewById(R.id.tv_right);
        ivRightIcon = mView.findViewById(R.id.iv_right);
        View border = mView.findViewById(R.id.border);
        ivClose = mView.findViewById(R.id.iv_close);


        border.setVisibility(borderEnable ? VISIBLE : GONE);
        // A null title or right text leaves whatever text the layout defines.
        if (title != null) {
            tvTitle.setText(title);
        }
        if (rightText != null) {
            tvRightText.setText(rightText);
        }
        ivClose.setVisibility(closeEnable ? VISIBLE : GONE);

        // Clicks are wired only for an Activity context; with any other context the back and close
        // icons keep no listeners.
        if (context instanceof Activity) {
            ivBack.setOnClickListener(v -> onBackPressed(context));
            ivClose.setOnClickListener(v -> onFinish(context));
        }
        if (rightIcon != 0) {
            ivRightIcon.setImageResource(rightIcon);
        }

    }

    public void setCloseVisibility(boolean visible) {
        ivClose.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    private void onBackPressed(Context context) {
        // A custom listener replaces the default completely and receives the back icon as its
        // view.
        if (onBackClickListener != null) {
            onBackClickListener.onClick(ivBack);
        } else {
            onClose(context);
        }
    }

    private void onClose(Context context) {
        if (context instanceof SupportActivity) {
            SupportActivity activity = (SupportActivity) context;
            // Hides the keyboard before the fragment stack pops; a top fragment that is not a
            // BaseFragment skips this step.
            if (activity.getTopFragment() instanceof BaseFragment) {
                ((BaseFragment) activity.getTopFragment()).hideSoftInput();
            }
            activity.onBackPressedSupport();
        } else if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    private void onFinish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int id) {
        tvTitle.setText(Utils.getString(id));
    }

    public void setTvRightText(String text) {
        tvRightText.setText(text);
    }

    public void setTvRightText(int id) {
        tvRightText.setText(Utils.getString(id));
    }

    public void setIvRightIcon(int id) {
        ivRightIcon.setImageResource(id);
    }

    public void setTvRightClickListener(OnClickListener listener) {
        tvRightText.setOnClickListener(listener);
    }
    public TextView getTvRightText() {return tvRightText;};

    public void setIvRightIconEnable(boolean isEnable) {
        ivRightIcon.setVisibility(isEnable ? VISIBLE : GONE);
    }

    public void setIvRightClickListener(OnClickListener listener) {
        ivRightIcon.setOnClickListener(listener);
    }
}
