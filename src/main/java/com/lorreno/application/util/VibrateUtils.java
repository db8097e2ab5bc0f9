/*
 * Keeps one shared instance that looks up the system vibrator service on first use, fires a 30 ms
 * vibration, and can cancel and release it. A later vibrate call after destroy looks the service
 * up again.
 */
package com.lorreno.application.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {

    Vibrator vibrator;

    private VibrateUtils() {
    }

    public static VibrateUtils getInstance() {
        return SingletonHolder.instance;
    }

    public void vibrate(Activity activity) {
        if (vibrator == null) {
            vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(30);
    }

    public void vibrate(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(30);
    }

    public void destroy() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private static class SingletonHolder {
        /**
         * Created when the holder class first loads, on the first getInstance call, which the JVM
         * does once and thread-safely.
         */
        private static final VibrateUtils instance = new VibrateUtils();
    }
}
