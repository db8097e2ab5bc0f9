/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/**
 * What a finger does on the board: with the brush or the mosaic pen a drag draws a stroke; with
 * the text pen a tap asks the selection listener to create a text there.
 */
public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private DoodlePath stroke;
    private IDoodleSelectableItem selectedItem;
    private boolean supportScaleItem = true;

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        this.doodle = doodle;
        this.selectionListener = listener;
    }

    public void setSupportScaleItem(boolean support) {
        supportScaleItem = support;
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = selectedItem;
        selectedItem = item;
        if (old != null && old != item) selectionListener.onSelectedItem(doodle, old, false);
        if (item != null) selectionListener.onSelectedItem(doodle, item, true);
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selectedItem;
    }

    private boolean drawing() {
        return doodle.getPen() == DoodlePen.BRUSH || doodle.getPen() == DoodlePen.MOSAIC;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        stroke = null;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!drawing()) return false;
        float x = doodle.toX(e2.getX()), y = doodle.toY(e2.getY());
        if (stroke == null) {
            float x0 = e1 == null ? x : doodle.toX(e1.getX()), y0 = e1 == null ? y : doodle.toY(e1.getY());
            if (!doodle.isInside(x0, y0)) return false;
            stroke = new DoodlePath(doodle, x0, y0);
            doodle.addItem(stroke);
        }
        stroke.lineTo(x, y);
        doodle.refresh();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = doodle.toX(e.getX()), y = doodle.toY(e.getY());
        if (!doodle.isInside(x, y)) return false;
        if (doodle.getPen() == DoodlePen.TEXT) {
            selectionListener.onCreateSelectableItem(doodle, x, y);
        } else if (drawing()) {
            doodle.addItem(new DoodlePath(doodle, x, y));
        }
        return true;
    }

    /** The finger is up: the next drag starts a new stroke. */
    void onUpOrCancel() {
        stroke = null;
    }
}
