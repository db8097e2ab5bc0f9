/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    /** save() hands over the picture with everything drawn on it. */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    void onReady(IDoodle doodle);
}
