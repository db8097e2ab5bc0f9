/*
 * Inflates a fixed layout into itself and keeps four of its child views. Each setter updates one
 * child and hides it when it has nothing to show, so only the parts a caller fills in stay
 * visible. Until a setter runs, each child shows whatever the layout defines.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

/**
 * Shown instead of a list or page that has nothing to show: a picture, a title, a line of text
 * and, once a refresh listener is set, a retry button.
 */
public class EmptyView extends FrameLayout {

    private final ImageView ivImage;
    private final TextView tvMainTitle;
    private final TextView tvText;
    private final TextView tvRefresh;

    public interface OnRefreshListener {
        void onRefresh(View view);
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this view as root the layout is attached under the frame, so the children are
        // looked up through the returned root.
        View view = LayoutInflater.from(context).inflate(R.layout.base_widget_empty_view, this);
        ivImage = view.findViewById(R.id.iv_empty);
        tvMainTitle = view.findViewById(R.id.tv_main_title);
        tvText = view.findViewById(R.id.tv_text);
        tvRefresh = view.findViewById(R.id.tv_refresh);
    }

    public void setSrc(int resId) {
        ivImage.setImageResource(resId);
        // A resId of 0 hides the image instead of leaving an empty slot.
        ivImage.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    /**
     * colorRes 0 keeps the default text colour.
     */
    public void setMainTitle(String title, int colorRes) {
        tvMainTitle.setText(title);
        // The title is hidden whenever StringUtils.isEmpty reports it as empty.
        tvMainTitle.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
        // A colorRes of 0 also leaves any colour set by an earlier call in place.
        if (colorRes != 0) {
            tvMainTitle.setTextColor(Utils.getColor(colorRes));
        }
    }

    public void setText(String text) {
        tvText.setText(text);
        tvText.setVisibility(StringUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // Passing null hides the retry button and removes its click handling. Otherwise the method
        // reference adapts View.OnClickListener, so onRefresh receives the clicked retry view.
        tvRefresh.setVisibility(listener == null ? GONE : VISIBLE);
        tvRefresh.setOnClickListener(listener == null ? null : listener::onRefresh);
    }
}
