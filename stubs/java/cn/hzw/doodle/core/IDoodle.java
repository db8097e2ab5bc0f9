/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle.core;

import android.graphics.Bitmap;

/** The drawing board: pen, colour, size, its items, undo and save. */
public interface IDoodle {
    Bitmap getBitmap();

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);

    void addItem(IDoodleItem item);

    void refresh();

    void undo();

    void save();

    void setIsDrawableOutside(boolean drawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);
}
