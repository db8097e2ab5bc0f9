/*
 * Draws a two-layer progress ring: a faint full circle as the track, then a white arc over it
 * whose sweep follows the stored percentage. setProgress clamps the value and asks for a redraw,
 * and onDraw reads it.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.utils.Utils;

/**
 * A ring over an app icon that fills with the download progress (0 to 100).
 */
public class AppProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public AppProgressView(Context context) {
        this(context, null);
    }

    public AppProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dp2px(2));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the stroke width because the stroke is centred on the path and
        // would otherwise be clipped at the view's edges.
        float inset = paint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.argb(80, 0, 0, 0));
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise at 3.6 degrees per percent,
        // so 25 gives a quarter ring.
        canvas.drawArc(rect, -90, progress * 3.6f, false, paint);
    }
}
