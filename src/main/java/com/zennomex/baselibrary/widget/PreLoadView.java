/*
 * Draws three grey bars on a white background, the last one shorter, filled with a linear gradient
 * whose light middle moves to the right. The first draw at a nonzero size starts an endlessly
 * repeating 1.2 s animator that moves the gradient and requests redraws. Hiding or detaching the
 * view cancels and clears the animator, so a later draw starts a fresh one.
 */
package com.zennomex.baselibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The placeholder shown over an app card until its page has loaded: grey bars with a light band
 * sweeping across them.
 */
public class PreLoadView extends View {

    private static final int BAR_COLOR = 0xFFEDEFF2;
    private static final int SHINE_COLOR = 0xFFF7F8FA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Right end x of the gradient band, running from 0 to 1.5 × width.
     */
    private float shift;

    public PreLoadView(Context context) {
        this(context, null);
    }

    public PreLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout nothing is drawn and no animation starts.
        if (width == 0 || height == 0) {
            return;
        }
        // A null animator means none is running, so the first draw, or the first after a stop,
        // starts the sweep.
        if (animator == null) {
            startSweep();
        }
        // The band spans half the width and ends at shift, and CLAMP paints bar colour outside it.
        // With width 400 and shift 300, the band runs from 100 to 300 with the shine at 200. At
        // shift 0 and at 600 it lies fully off the view.
        paint.setShader(new LinearGradient(shift - width / 2f, 0, shift, 0,
                new int[]{BAR_COLOR, SHINE_COLOR, BAR_COLOR}, null, Shader.TileMode.CLAMP));
        // Height is split into eighths: bars are one unit high with tops at 1, 3.5 and 6 units, so
        // the last bar ends one unit above the bottom.
        float unit = height / 8f;
        float padding = unit;
        for (int i = 0; i < 3; i++) {
            float top = padding + i * 2.5f * unit;
            // The third bar stops at 60% of the width; the others keep a one-unit margin on the
            // right.
            float right = i == 2 ? width * 0.6f : width - padding;
            canvas.drawRect(padding, top, right, top + unit, paint);
        }
    }

    /**
     * The sweep runs only while the view is shown.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown is false if this view or any ancestor is hidden, so hiding a parent also stops
        // the sweep.
        if (!isShown() && animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void startSweep() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            // Reads the current width every frame, so a resize mid-sweep is followed.
            shift = (float) a.getAnimatedValue() * getWidth() * 1.5f;
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
