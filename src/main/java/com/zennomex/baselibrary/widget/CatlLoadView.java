/*
 * Draws a square loading indicator of four circles, one per corner, whose four shades of blue
 * rotate around them. Attaching to a window starts an ObjectAnimator that drives the colorIndex
 * property from 0 to 4 each second, without end; each step goes through setColorIndex, which
 * requests a redraw, and onDraw picks each circle's color by offsetting colorIndex. Detaching
 * cancels the animation. onMeasure has to run before onDraw, since it computes the radius and the
 * circle centers.
 */
package com.zennomex.baselibrary.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CatlLoadView extends View {
    private Paint mPaint;
    /**
     * Shades in draw order; onDraw indexes them modulo 4, so the array must keep exactly four
     * entries.
     */
    private String[] colors = {"#4A90E2", "#7FB0EA", "#B5D2F3", "#EBF2FC"};
    private int colorIndex = 0;
    private ObjectAnimator objectAnimator;
    private int mWidth;
    private int mHeight;
    private float radius;

    private float circle_1_x;
    private float circle_1_y;
    private float circle_2_x;
    private float circle_2_y;
    private float circle_3_x;
    private float circle_3_y;
    private float circle_4_x;
    private float circle_4_y;

    public CatlLoadView(Context context) {
        this(context, null);
    }

    public CatlLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatlLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        int firstCirclecolor = Color.parseColor(colors[0]);
        mPaint.setColor(firstCirclecolor);

    }

    /**
     * Any size that is not fixed exactly falls back to 20 px, then both sides take the larger of
     * the two values so the drawing area is square.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            this.mWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            this.mWidth = 20;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            this.mHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            this.mHeight = 20;
        }
        if (this.mWidth > this.mHeight) {
            this.mHeight = this.mWidth;
        } else {
            this.mWidth = this.mHeight;
        }

        // Four circles, one in each corner of the square
        radius = mWidth / 5.0f;
        mPaint.setStrokeWidth(radius);
        // Example: a width of 100 gives radius 20 and centers at (20,20), (80,20), (20,80) and
        // (80,80), so each circle touches the two edges of its corner.
        circle_1_x = radius;
        circle_1_y = radius;
        circle_2_x = this.mWidth - radius;
        circle_2_y = radius;
        circle_3_x = radius;
        circle_3_y = this.mHeight - radius;
        circle_4_x = this.mWidth - radius;
        circle_4_y = this.mHeight - radius;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("CatlLoadView", "onAttachedToWindow");
        startAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("CatlLoadView", "onDetachedFromWindow");
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("CatlLoadView", "colorIndex = " + colorIndex);
        // Each corner is shifted one shade along the array from the previous one; with colorIndex
        // 1 the circles get shades 1, 2, 3 and 0. The animator's final value 4 gives the same
        // colors as 0, so the loop shows no jump.
        mPaint.setColor(Color.parseColor(colors[colorIndex % 4]));
        canvas.drawCircle(circle_1_x, circle_1_y, radius, mPaint);
        mPaint.setColor(Color.parseColor(colors[(colorIndex + 1) % 4]));
        canvas.drawCircle(circle_2_x, circle_2_y, radius, mPaint);
        mPaint.setColor(Color.parseColor(colors[(colorIndex + 2) % 4]));
        canvas.drawCircle(circle_3_x, circle_3_y, radius, mPaint);
        mPaint.setColor(Color.parseColor(colors[(colorIndex + 3) % 4]));
        canvas.drawCircle(circle_4_x, circle_4_y, radius, mPaint);
    }

    private void startAnimator() {
        // The property name must match setColorIndex, which the animator calls by reflection; a
        // new animator is created on every attach.
        objectAnimator = ObjectAnimator.ofInt(this, "colorIndex", 0, 4);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        // postInvalidate lets the redraw be requested from any thread, not only the UI thread.
        postInvalidate();
    }

    public void stop() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }
}
