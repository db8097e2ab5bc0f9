/*
 * Draws a pill-shaped track with a white knob: main colour with the knob at the right when opened,
 * light grey with the knob at the left otherwise. A click goes through toggle. With no listener
 * the switch flips its own state. With a listener it only calls toggleToOn or toggleToOff, and the
 * state changes when setOpened is called. The default size is 44 by 26 dp, which the parent's
 * measure spec can override.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * An on/off switch. A tap asks the listener to turn it on or off; the listener decides and calls
 * setOpened. Without a listener the tap switches it at once.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    /**
     * When set, taps change nothing by themselves; the listener owns the state change.
     */
    private OnStateChangedListener onStateChangedListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    private void toggle() {
        if (onStateChangedListener == null) {
            setOpened(!opened);
        } else if (opened) {
            // The view stays on unless the listener calls setOpened(false).
            onStateChangedListener.toggleToOff(this);
        } else {
            onStateChangedListener.toggleToOn(this);
        }
    }

    public void setOpened(boolean opened) {
        // Does not call the listener, so calling it from the callbacks cannot loop.
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact size, caps 44 by 26 dp at an at-most limit, and uses 44 by 26
        // dp when unspecified.
        setMeasuredDimension(resolveSize(Utils.dp2px(44), widthMeasureSpec), resolveSize(Utils.dp2px(26), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // A corner radius of half the height gives fully round ends.
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(opened ? Utils.getColor(R.color.main_color) : Color.LTGRAY);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the end, e.g. width 132 and height 78 gives 39
        // when off and 93 when on; the knob is 2 dp smaller so a rim of track shows.
        float cx = opened ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - Utils.dp2px(2), paint);
    }
}
