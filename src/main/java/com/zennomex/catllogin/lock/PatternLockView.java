/*
 * Draws a 3x3 dot grid and turns a drag across it into a string of cell numbers. Touch events feed
 * pickAt, which picks the first unpicked dot within reach of the finger. Before that, it adds any
 * dot that lies exactly midway between the new dot and the last pick. onDraw paints lines through
 * the cells in order, plus a line to the finger while drawing, and shows picked dots larger, in
 * the error colour after showError. The listener is called on release only when at least one cell
 * was picked.
 */
package com.zennomex.catllogin.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zennomex.catllogin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots joined by dragging a finger over them. On release the listener gets the
 * pattern as the cell numbers in drawing order ("0367"; cells 0-8 row by row). Crossing a dot
 * between two picked dots picks it too.
 */
public class PatternLockView extends View {

    public interface OnPatternListener {
        void onPatternComplete(String pattern);
    }

    private static final int SIZE = 3;

    /**
     * Picked cells in drawing order; the picked array mirrors it for quick lookup, so no cell is
     * added twice.
     */
    private final List<Integer> cells = new ArrayList<>();
    private final boolean[] picked = new boolean[SIZE * SIZE];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once from resources in the constructor.
     */
    private final int normalColor, pickedColor, errorColor;
    /**
     * Last touch point, used for the trailing line while the finger is down.
     */
    private float fingerX, fingerY;
    private boolean drawing;
    private boolean error;
    private OnPatternListener listener;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = ContextCompat.getColor(context, R.color.login_pattern_normal_color);
        pickedColor = ContextCompat.getColor(context, R.color.login_page_color);
        errorColor = ContextCompat.getColor(context, R.color.login_error_color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the drawn pattern in the error colour until the next touch.
     */
    public void showError() {
        error = true;
        invalidate();
    }

    public void clearPattern() {
        cells.clear();
        for (int i = 0; i < picked.length; i++) picked[i] = false;
        error = false;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers a 280dp square. resolveSize fits that to the parent's limits, and the smaller
        // side is used for both, so the cells stay square.
        int preferred = (int) (280 * getResources().getDisplayMetrics().density);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        // One third of the shorter inner side: with an inner size of 300 by 270 pixels, each cell
        // is 90 pixels.
        return (float) Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / SIZE;
    }

    private float centerX(int cell) {
        // The column is cell % 3 and the row is cell / 3. Cell 5 is row 1, column 2, so its centre
        // lies 2.5 cells right of and 1.5 cells below the padded corner.
        return getPaddingLeft() + (cell % SIZE + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        return getPaddingTop() + (cell / SIZE + 0.5f) * cellSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern and removes any error colour.
                clearPattern();
                drawing = true;
                pickAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched move points are checked too, so a fast swipe does not skip a dot passed
                // between two events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    pickAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                pickAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                pickAt(event.getX(), event.getY());
                drawing = false;
                invalidate();
                // A release that touched no dot reports nothing. Cells are the single digits 0 to
                // 8, so the string has one character per cell.
                if (!cells.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int cell : cells) pattern.append(cell);
                    listener.onPatternComplete(pattern.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                // Other actions are left unconsumed.
                return false;
        }
        return true;
    }

    private void pickAt(float x, float y) {
        fingerX = x;
        fingerY = y;
        // A dot is hit within 35% of a cell from its centre, so the hit circles, 70% of a cell
        // wide, of neighbouring dots never overlap.
        float radius = cellSize() * 0.35f;
        for (int cell = 0; cell < picked.length; cell++) {
            if (!picked[cell] && Math.hypot(x - centerX(cell), y - centerY(cell)) <= radius) {
                if (!cells.isEmpty()) pickBetween(cells.get(cells.size() - 1), cell);
                pick(cell);
                // At most one new dot is picked per touch point.
                break;
            }
        }
        invalidate();
    }

    private void pickBetween(int from, int to) {
        // A dot lies midway only when both the row sum and the column sum are even. From 0 (row 0,
        // column 0) to 8 (row 2, column 2), both sums are 2, giving middle 1*3+1 = 4. From 0 to 7,
        // the column sum is 1, so there is no middle.
        int rowSum = from / SIZE + to / SIZE;
        int colSum = from % SIZE + to % SIZE;
        if (rowSum % 2 == 0 && colSum % 2 == 0) {
            int middle = rowSum / 2 * SIZE + colSum / 2;
            // A middle dot that is already picked is not added again.
            if (middle != from && middle != to && !picked[middle]) pick(middle);
        }
    }

    private void pick(int cell) {
        picked[cell] = true;
        cells.add(cell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        // The lines and the picked dots share one colour, switching to the error colour after
        // showError.
        int activeColor = error ? errorColor : pickedColor;
        linePaint.setColor(activeColor);
        linePaint.setStrokeWidth(size * 0.04f);
        for (int i = 1; i < cells.size(); i++) {
            int a = cells.get(i - 1), b = cells.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        // The trailing line follows the finger only while the touch lasts.
        if (drawing && !cells.isEmpty()) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (int cell = 0; cell < picked.length; cell++) {
            dotPaint.setColor(picked[cell] ? activeColor : normalColor);
            // Picked dots are drawn with a radius of 14% of a cell, the others with 8%.
            canvas.drawCircle(centerX(cell), centerY(cell), size * (picked[cell] ? 0.14f : 0.08f), dotPaint);
        }
    }
}
