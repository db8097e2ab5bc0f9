/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {
    /** Sets up the paint an item draws with. */
    void config(Paint paint);

    IDoodleColor copy();
}
