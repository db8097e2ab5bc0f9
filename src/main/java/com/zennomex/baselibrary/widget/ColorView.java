/*
 * Draws a round colour swatch whose colour is read once from the mainColor attribute, with black
 * as the fallback. Selecting it redraws the fill smaller and adds a white ring around it.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;

/**
 * One colour swatch of ColorSelector: a filled circle of its main colour (attribute mainColor),
 * ringed while selected.
 */
public class ColorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mainColor;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorView);
        // There is no setter, so each instance keeps the colour it was inflated with.
        mainColor = a.getColor(R.styleable.ColorView_mainColor, Color.BLACK);
        a.recycle();
    }

    public int getMainColor() {
        return mainColor;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // onDraw reads isSelected, so a redraw is needed for the new state to appear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the smaller side so the circles fit non-square views; a 40 by 60 view gives r
        // = 20.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mainColor);
        // A selected fill of 0.6r leaves a gap before the ring, whose 0.15r stroke centred on 0.9r
        // spans 0.825r to 0.975r and stays inside the view.
        canvas.drawCircle(cx, cy, isSelected() ? r * 0.6f : r * 0.75f, paint);
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.15f);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.9f, paint);
        }
    }
}
