/*
 * Builds, in code, a vertical pair of text views: a grey content text capped at two lines and a
 * coloured toggle label under it. Both views share one click handler. It flips a single expanded
 * flag, lifts or restores the line cap, swaps the label between the "less" and "more" strings, and
 * then notifies the listener if one is set. setText only replaces the content and leaves the
 * expanded state as it is.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A text cut to two lines with a "more" toggle under it; a tap on either opens or closes the whole
 * text and tells the listener.
 */
public class ExpandableTextView extends LinearLayout {

    /**
     * Line cap while collapsed; toggle restores this same value when closing.
     */
    private static final int COLLAPSED_LINES = 2;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private final TextView tvContent;
    private final TextView tvToggle;
    /**
     * Starts false, which matches the two-line cap and "more" label set in the constructor; only
     * toggle changes it.
     */
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvContent = new TextView(context);
        tvContent.setTextColor(Utils.getColor(R.color.base_text_gray));
        tvContent.setMaxLines(COLLAPSED_LINES);
        addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvToggle = new TextView(context);
        tvToggle.setTextColor(Utils.getColor(R.color.app_page_color));
        tvToggle.setText(R.string.base_more);
        addView(tvToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The content text is a tap target too, so tapping the text itself opens or closes it.
        tvContent.setOnClickListener(v -> toggle());
        tvToggle.setOnClickListener(v -> toggle());
    }

    private void toggle() {
        expanded = !expanded;
        // Integer.MAX_VALUE removes the cap in effect, so every line of the text shows.
        tvContent.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        tvToggle.setText(expanded ? R.string.base_less : R.string.base_more);
        if (listener != null) {
            // Passes the content view, not this layout, together with the state just applied.
            listener.onExpandStateChanged(tvContent, expanded);
        }
    }

    public void setText(CharSequence text) {
        tvContent.setText(text);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }
}
