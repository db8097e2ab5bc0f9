/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle.core;

import android.graphics.Canvas;

/** Something drawn on the picture, in the picture's own coordinates. */
public interface IDoodleItem {
    void draw(Canvas canvas);
}
