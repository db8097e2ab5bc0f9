/*
 * Frame that draws a grid of faint slanted text over its children while enabled. The static flag
 * and tenant id are read once in the constructor, so each view keeps the values set before it was
 * created; later changes only affect new views. The text is the login account, followed by a space
 * and the tenant id when that is not empty.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

/**
 * A frame that draws the signed-in account and tenantId at a slant over its content while
 * watermarkEnable is set. Screens set both before their layout is inflated.
 */
public class WatermarkViewGroup extends FrameLayout {

    public static boolean watermarkEnable;
    public static String tenantId;

    private final boolean enabled;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WatermarkViewGroup(Context context) {
        this(context, null);
    }

    public WatermarkViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured here, so toggling the static flag later does not change an existing view.
        enabled = watermarkEnable;
        text = Hippius.getLoginAccount() + (StringUtils.isEmpty(tenantId) ? "" : " " + tenantId);
        // Black at alpha 30 of 255, about 12% opacity.
        paint.setColor(Color.argb(30, 0, 0, 0));
        paint.setTextSize(Utils.dp2px(14));
        setWillNotDraw(!enabled);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the text lies over them.
        super.dispatchDraw(canvas);
        if (!enabled) {
            return;
        }
        int step = Utils.dp2px(120);
        canvas.save();
        // Rotates 30 degrees counter-clockwise about the centre. The loops run from minus one size
        // to twice the size, so the rotated grid still covers every corner.
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        // Rows are 120 dp apart and texts within a row 240 dp apart.
        for (int y = -getHeight(); y < getHeight() * 2; y += step) {
            for (int x = -getWidth(); x < getWidth() * 2; x += step * 2) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}
