/*
 * Draws a horizontal bar as two round-capped lines whose thickness equals the view height: a
 * full-width light track first, then the done part on top. Progress is clamped to 0..100, and each
 * change requests a redraw.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A straight progress line: the done part in the page colour over a light track.
 */
public class LineProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public LineProgress(Context context) {
        this(context, null);
    }

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * progress in percent (0 to 100).
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Round caps reach half a stroke width past each endpoint, so the lines start and end half
        // the height in from the edges to stay inside the view.
        float half = getHeight() / 2f;
        paint.setStrokeWidth(getHeight());
        paint.setColor(Utils.getColor(R.color.base_line_color));
        canvas.drawLine(half, y, getWidth() - half, y, paint);
        paint.setColor(Utils.getColor(R.color.app_page_color));
        // The done part scales the inner span, e.g. width 200, height 10, progress 50: end x = 5 +
        // 190 × 0.5 = 100.
        canvas.drawLine(half, y, half + (getWidth() - 2 * half) * progress / 100f, y, paint);
    }
}
