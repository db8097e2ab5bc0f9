/*
 * Draws a rectangle from the left edge whose width is progress percent of the view width.
 * setAnimateProgress clamps the target, cancels any running slide, and restarts from zero when the
 * target is below the shown value. It then animates the float progress to the target over 200 ms,
 * redrawing each frame. Reaching 100 attaches an end callback that fades the view out; a later
 * call cancels that fade and makes the bar opaque again.
 */
package com.zennomex.baselibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A thin page-load bar. It slides to each new progress and fades out at 100.
 */
public class MyProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * A float, so frames between whole percents draw smoothly; getProgress rounds it, e.g. 42.6
     * reads as 43.
     */
    private float progress;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Utils.getColor(R.color.app_page_color));
    }

    public int getProgress() {
        return Math.round(progress);
    }

    /**
     * newProgress in percent (0 to 100).
     */
    public void setAnimateProgress(int newProgress) {
        int target = Math.max(0, Math.min(100, newProgress));
        if (animator != null) {
            // Cancelling first freezes progress where the old slide stopped, and the new slide
            // starts from there.
            animator.cancel();
        }
        // A lower target does not slide backward: the bar drops to empty and grows again, e.g. at
        // 80 a call with 10 slides 0 → 10.
        if (target < progress) {
            progress = 0;
        }
        // Must follow the cancel above: cancelling an animator aimed at 100 still fires its end
        // callback, which starts the fade; this stops that fade and restores full opacity.
        animate().cancel();
        setAlpha(1f);
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        // Only a slide to 100 fades the bar out afterwards.
        if (target == 100) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    animate().alpha(0f).setDuration(300).start();
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates to a detached view; if the target was 100, cancelling still runs the
        // end callback.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
