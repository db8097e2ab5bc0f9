/*
 * Hangs a small rounded count on the top-right corner of a target view. setTargetView moves the
 * target into a private FrameLayout subclass that takes over the target's slot and layout params,
 * then adds the badge above it. setBadgeCount sets the text and visibility. The badge starts
 * hidden, so it stays invisible until a positive count is set.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red count on the top right corner of another view. A count of 0 or less hides it; more than
 * 99 shows "99+".
 */
public class BadgeView extends AppCompatTextView {

    private static final int MAX_COUNT = 99;

    public BadgeView(Context context) {
        super(context);
        // One dp in pixels, truncated to an int before the multiplications below, so at a density
        // of 1.5 it is 1 and the minimum size comes out as 16 px.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(16 * dp);
        setMinHeight(16 * dp);
        setPadding(4 * dp, 0, 4 * dp, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E5484D"));
        // The radius is half the 16 dp minimum height, so a one-digit badge is a circle and longer
        // text stretches it into a pill.
        background.setCornerRadius(8 * dp);
        setBackground(background);
        // TOP | END gravity only acts when the parent is a FrameLayout, such as the BadgeFrame
        // built in setTargetView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        setLayoutParams(params);
        setVisibility(View.GONE);
    }

    /**
     * Puts the badge over target: target is wrapped in a frame that takes its place and size.
     * Calling it again for the same target keeps the badge where it is.
     */
    public void setTargetView(View target) {
        // The target's slot in its parent is reused, so a target that is not inside a ViewGroup
        // leaves everything unchanged.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == getParent()) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The target is already wrapped by an earlier call, so the existing frame is reused
        // instead of nesting a new one.
        if (parent instanceof BadgeFrame) {
            parent.addView(this);
            return;
        }
        // The index and params are read before removal so that the frame takes exactly the
        // target's position and size in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        BadgeFrame frame = new BadgeFrame(getContext());
        parent.addView(frame, index, params);
        // The target goes in first and the badge second, so the badge is drawn on top.
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(View.GONE);
        } else {
            // For example, 100 shows "99+" and 7 shows "7".
            setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
            setVisibility(View.VISIBLE);
        }
    }

    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
            // Keeps the frame from clipping child drawing that reaches past its bounds.
            setClipChildren(false);
        }
    }
}
