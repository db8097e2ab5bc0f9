/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;

/** A stroke of the brush or the mosaic pen. */
public class DoodlePath implements IDoodleItem {
    private final Path path = new Path();
    private final IDoodleColor color;
    private final float size;

    public DoodlePath(IDoodle doodle, float x, float y) {
        color = doodle.getColor().copy();
        size = doodle.getSize();
        path.moveTo(x, y);
        // a tap alone still leaves a dot
        path.lineTo(x + 0.1f, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
        color.config(paint);
        canvas.drawPath(path, paint);
    }

    /**
     * The mosaic "colour": the picture in blocks of level pixels, painted through where the pen
     * goes.
     */
    public static DoodleColor getMosaicColor(IDoodle doodle, int level) {
        Bitmap source = doodle.getBitmap();
        int w = Math.max(1, source.getWidth() / level);
        int h = Math.max(1, source.getHeight() / level);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, false);
        return new DoodleColor(Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false));
    }
}
