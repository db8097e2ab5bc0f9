/*
 * Draws a progress ring around a two-bar pause mark and measures itself to 28 dp unless the parent
 * sets a size. setProgress clamps the value and redraws. onDraw paints a track oval, a coloured
 * arc for the progress and then two filled bars. The view has no click handling of its own; it
 * only marks itself clickable so that a listener set by the caller gets the taps.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A download's progress as a ring with a pause mark in it; tapping it pauses the download.
 */
public class DownloadProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * progress in percent (0 to 100).
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under resolveSize, an EXACTLY spec wins, an AT_MOST spec gives the smaller of 28 dp and
        // the limit, and UNSPECIFIED gives 28 dp.
        int size = Utils.dp2px(28);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Utils.dp2px(2);
        // Only the smaller side is used, starting at the top-left corner, so in a non-square view
        // the ring sits in the top-left square.
        float size = Math.min(getWidth(), getHeight());
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Utils.getColor(R.color.base_line_color));
        canvas.drawOval(oval, paint);
        paint.setColor(Utils.getColor(R.color.app_page_color));
        // Float arithmetic avoids integer truncation; 50 percent sweeps 180 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        // The paint keeps the progress colour set above, so the pause bars match the arc.
        paint.setStyle(Paint.Style.FILL);
        float c = size / 2;
        // Each bar is one unit wide and four units tall, with a two-unit gap between them; at a 28
        // px size one unit is 2.8 px.
        float bar = size / 10;
        canvas.drawRect(c - 2 * bar, c - 2 * bar, c - bar, c + 2 * bar, paint);
        canvas.drawRect(c + bar, c - 2 * bar, c + 2 * bar, c + 2 * bar, paint);
    }
}
