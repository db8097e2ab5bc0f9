/*
 * Keeps one shared instance that fetches the Vibrator system service on the first vibrate call and
 * reuses it. Each call buzzes for 30 milliseconds.
 */
package com.lorreno.contact.util;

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

    /**
     * The holder class creates the instance once, when getInstance first uses it.
     */
    private static class SingletonHolder {
        private static final VibrateUtils instance = new VibrateUtils();
    }

    public void vibrate(Activity context) {
        if (vibrator == null)
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);

    }

    public void vibrate(Context context) {
        if (vibrator == null)
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);

    }

    /**
     * Clearing the field makes the next vibrate call fetch the service again.
     */
    public void destroy() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
