/*
 * Draws 27 index labels, "#" then A to Z, in equal cells down the height, with the current one in
 * blue. A touch maps its y position to a cell. Down selects that cell, and a move into another
 * cell selects it and reports a change. Any other action reports release of the current letter and
 * clears the highlight. Every event redraws and is consumed.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennomex.baselibrary.utils.Utils;

/**
 * The letter index at the side of a list: touching or sliding over a letter reports it.
 */
public class SideBarView extends View {

    /**
     * Called for down and for each cell change (selected), for cell changes during a move
     * (changed), and once when the gesture ends (released).
     */
    public interface LetterSelectListener {
        void onLetterSelected(String letter);

        void onLetterChanged(String letter);

        void onLetterReleased(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterSelectListener listener;
    /**
     * -1 means no letter is highlighted; otherwise it is an index 0..26.
     */
    private int current = -1;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(Utils.dp2px(11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterSelectListen(LetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Equal cell height, e.g. 540 px / 27 = 20 px per letter.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == current ? Color.parseColor("#1E6FD9") : Color.GRAY);
            // Centres each glyph in its cell: ascent is negative, so subtracting half of ascent
            // plus descent moves the baseline below the cell centre.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cell from the touch height, e.g. y = 95 on a 540 px view: 95 / 540 × 27 = 4.75 → index
        // 4, "D".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged above the top or below the bottom would give an index out of range;
        // clamping pins it to "#" or "Z".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = index;
                if (listener != null) {
                    listener.onLetterSelected(LETTERS[index]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within one cell raise no callbacks; only crossing into a new cell does.
                if (index != current) {
                    current = index;
                    if (listener != null) {
                        listener.onLetterSelected(LETTERS[index]);
                        listener.onLetterChanged(LETTERS[index]);
                    }
                }
                break;
            // Covers UP, CANCEL and any other action as the end of the gesture.
            default:
                // Guards against a release with no letter held, e.g. an end event without a prior
                // down.
                if (listener != null && current >= 0) {
                    listener.onLetterReleased(LETTERS[current]);
                }
                current = -1;
                break;
        }
        invalidate();
        // Consuming the down event keeps the rest of the gesture coming to this view.
        return true;
    }
}
