/*
 * An image button that tells a drag from a tap. On down it records the raw finger position and its
 * own translation. A move beyond the system touch slop turns the gesture into a drag, and the
 * button's translation follows the finger's offset from the down point. An up with no drag
 * performs a click.
 */
package com.zennomex.baselibrary.request_monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.zennomex.baselibrary.R;

/**
 * The monitor's floating button: follows a finger that drags it, kept inside its parent; a touch
 * that does not move is a click.
 */
public class FloatDragButton extends AppCompatImageView {
  private final int touchSlop;
  /**
   * Raw screen coordinates and the translation at down; offsets are added to the start
   * translation, so the button picks up from where an earlier drag left it.
   */
  private float downX, downY, startX, startY;
  private boolean dragging;

  public FloatDragButton(Context context) {
    super(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    setImageResource(R.drawable.base_monitor_button);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getRawX();
        downY = event.getRawY();
        startX = getTranslationX();
        startY = getTranslationY();
        dragging = false;
        // The view must claim the down event, or it gets no move or up events.
        return true;
      case MotionEvent.ACTION_MOVE:
        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
        // A slop of 8 px and a 5 px move still leave the gesture a possible click.
        if (!dragging && Math.hypot(dx, dy) < touchSlop) return true;
        dragging = true;
        View parent = (View) getParent();
        // the button keeps inside the parent: translation moves it from its laid-out place
        float x = Math.max(-getLeft(), Math.min(startX + dx, parent.getWidth() - getRight()));
        // With left 100, right 200 and a parent 500 wide, x is held between -100 and 300.
        float y = Math.max(-getTop(), Math.min(startY + dy, parent.getHeight() - getBottom()));
        setTranslationX(x);
        setTranslationY(y);
        return true;
      case MotionEvent.ACTION_UP:
        if (!dragging) performClick();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }
}
