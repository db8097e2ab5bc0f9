/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Turns the board's touch events into the gesture listener's taps and drags. */
public class DoodleTouchDetector {
    private final GestureDetector detector;
    private final DoodleOnTouchGestureListener listener;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) listener.onUpOrCancel();
        return handled || action == MotionEvent.ACTION_DOWN;
    }
}
