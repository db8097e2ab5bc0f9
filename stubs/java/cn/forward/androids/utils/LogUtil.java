/* Stand-in for the androids utility library (cn.forward.androids, a Doodle dependency): the members DoodleActivity calls. */
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
