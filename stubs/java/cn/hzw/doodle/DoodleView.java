/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;

/**
 * Shows the picture fitted and centred in the view and the items drawn on it; touches go to the
 * touch detector, in the picture's coordinates through toX/toY.
 */
@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {
    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleColor color = new DoodleColor(0xFFFF0000);
    private float size;
    private boolean drawableOutside;
    private float minScale, maxScale;
    private DoodleTouchDetector touchDetector;

    /**
     * The optimizeDrawing argument is ignored in this stub, while the Doodle library uses it to
     * switch to its optimized drawing mode.
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        size = Math.max(4f, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40f);
        post(() -> listener.onReady(this));
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        touchDetector = detector;
    }

    private float scale() {
        if (getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float left() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2f;
    }

    private float top() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2f;
    }

    /** A touch's x on the picture. */
    public float toX(float touchX) {
        return (touchX - left()) / scale();
    }

    public float toY(float touchY) {
        return (touchY - top()) / scale();
    }

    /** Whether a picture point may take ink: inside the picture unless drawing outside is on. */
    boolean isInside(float x, float y) {
        return drawableOutside || (x >= 0 && y >= 0 && x <= bitmap.getWidth() && y <= bitmap.getHeight());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchDetector != null && touchDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(left(), top());
        canvas.scale(scale(), scale());
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (IDoodleItem item : items) item.draw(canvas);
        canvas.restore();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public void addItem(IDoodleItem item) {
        items.add(item);
        refresh();
    }

    /** The items drawn so far, oldest first. */
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(items);
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void undo() {
        if (!items.isEmpty()) items.remove(items.size() - 1);
        refresh();
    }

    @Override
    public void save() {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (IDoodleItem item : items) item.draw(canvas);
        listener.onSaved(this, out, null);
    }

    @Override
    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
    }

    /**
     * This stub only stores the scale limits and never reads them, since it has no zooming, while
     * the Doodle library's view keeps its zoom within these limits.
     */
    @Override
    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }
}
