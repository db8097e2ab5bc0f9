/*
 * Draws up to SHOWN entries of data centred on the selected index, each row a fifth of the view's
 * height apart and shifted by offset during a drag. Rows farther from the middle are drawn smaller
 * and fainter. A move adds the finger's travel to offset, and each time offset passes half a row
 * the selection steps by one and a row is taken back off offset. The selection wraps round when
 * loop is on and stops at the ends otherwise. Any action other than down and move resets offset
 * and reports the selected text.
 */
package com.zennomex.baselibrary.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of the date picker: the chosen value in the middle, its neighbours above and below.
 * Dragging turns the wheel; it stops on a value and reports it.
 */
public class DatePickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Rows drawn at once; the draw loop runs i from -2 to 2 around the selection.
     */
    private static final int SHOWN = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private boolean loop = true;
    private boolean canScroll = true;
    private int selectedColor = Color.parseColor("#1E6FD9");
    private onSelectListener onSelectListener;
    private boolean drawBg;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        // Pulls selected back inside a shorter list; an empty list leaves it at 0.
        selected = Math.min(selected, Math.max(0, data.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        // Out-of-range indexes are ignored, including the -1 that indexOf gives for unknown text.
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setSelected(String text) {
        setSelected(data.indexOf(text));
    }

    public String getSelected() {
        return data.isEmpty() ? null : data.get(selected);
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    public void setCanScroll(boolean canScroll) {
        // A list of one value or none never scrolls, whatever is passed, so this must be called
        // after setData.
        this.canScroll = canScroll && data.size() > 1;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Whether a band marks the middle row.
     */
    public void setDrawBg(boolean drawBg) {
        this.drawBg = drawBg;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 60 dp wide and five 40 dp rows, 200 dp tall.
        setMeasuredDimension(getDefaultSize(Utils.dp2px(60), widthMeasureSpec),
                resolveSize(Utils.dp2px(40) * SHOWN, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / SHOWN;
        if (drawBg) {
            paint.setColor(Color.argb(20, 0, 0, 0));
            canvas.drawRect(0, getHeight() / 2f - itemHeight / 2, getWidth(), getHeight() / 2f + itemHeight / 2, paint);
        }
        for (int i = -SHOWN / 2; i <= SHOWN / 2; i++) {
            int index = selected + i;
            if (loop) {
                // The double modulo keeps negative indexes in range: with 12 entries, -1 becomes
                // ((-1 % 12) + 12) % 12 = 11.
                index = ((index % data.size()) + data.size()) % data.size();
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = getHeight() / 2f + i * itemHeight + offset;
            // 0 on the middle line and 1 at the top or bottom edge; at the edge, text shrinks to
            // 60 % of 18 dp and alpha falls to 255 × 0.3, about 76.
            float distance = Math.min(1f, Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            paint.setTextSize(Utils.dp2px(18) * (1 - distance * 0.4f));
            paint.setColor(i == 0 ? selectedColor : Color.GRAY);
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            // Shifting the baseline by half of ascent plus descent centres the glyphs on y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views.
        if (!canScroll || data.isEmpty()) {
            return false;
        }
        float itemHeight = (float) getHeight() / SHOWN;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > itemHeight / 2 && (loop || selected > 0)) {
                    // Adding data.size() before the modulo keeps a step back from 0 non-negative,
                    // so it lands on the last entry.
                    selected = (selected - 1 + data.size()) % data.size();
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && (loop || selected < data.size() - 1)) {
                    selected = (selected + 1) % data.size();
                    offset += itemHeight;
                }
                invalidate();
                break;
            default:
                // The snap back to the middle row and the report happen on up, on cancel and on
                // any other action not handled above.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(data.get(selected));
                }
                break;
        }
        return true;
    }
}
