package com.zennomex.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the screen outside the circle the face must stay in (centre of the screen, radius 9/20
 * of its width, 20 px lower).
 */
public class MaskView extends View {
    private final Paint paint = new Paint();
    private final Path path = new Path();

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 0, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, w, h, Path.Direction.CW);
        path.addCircle(w / 2f, h / 2f + 20, 9 * w / 20f, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
