/*
 * Process-wide singleton that plays a 30 ms vibration; the Vibrator service is fetched on the
 * first vibrate call and cached, and destroy cancels any vibration and clears the cache so the
 * next call fetches it again.
 */
package com.zennomex.catllogin.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final VibrateUtils instance = new VibrateUtils();
    }

    private VibrateUtils() {
    }

    public static VibrateUtils getInstance() {
        return VibrateUtils.SingletonHolder.instance;
    }

    Vibrator vibrator;

    // 震动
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


}
