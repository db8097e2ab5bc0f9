// Stand-in for the Flyme (Meizu) push SDK's entry point (com.meizu.cloud.pushsdk.PushManager).
// Flyme push runs through the phone's Meizu push service (package com.meizu.cloud): without it
// registering gives no push id, as on a phone without the service. With it the push id is made on
// the phone, as Meizu's servers are not reachable here, and kept in the app's data. On a phone the
// SDK finds the app's receiver through the manifest; here register takes it. deliver plays Meizu's
// server sending a pass-through message to a push id: it reaches the receiver on the main thread
// unless the id is not this app's or push is switched off.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class PushManager {

    public static final String PUSH_SERVICE = "com.meizu.cloud";

    private static Context context;
    private static MzPushMessageReceiver receiver;

    /**
     * Without the app id and key of a real registration: no Meizu account serves this app.
     */
    public static void register(Context context, MzPushMessageReceiver messageReceiver) {
        PushManager.context = context.getApplicationContext();
        receiver = messageReceiver;
        try {
            context.getPackageManager().getPackageInfo(PUSH_SERVICE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("pushId", null) == null) {
            prefs.edit().putString("pushId", "mz" + Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE)).apply();
        }
    }

    /**
     * Null until registered.
     */
    public static String getPushId(Context context) {
        return prefs(context).getString("pushId", null);
    }

    public static void switchPush(Context context, boolean on) {
        prefs(context).edit().putBoolean("off", !on).apply();
    }

    public static boolean deliver(String pushId, String message) {
        if (context == null || receiver == null || pushId == null || !pushId.equals(getPushId(context))
                || prefs(context).getBoolean("off", false)) {
            return false;
        }
        MzPushMessageReceiver to = receiver;
        new Handler(Looper.getMainLooper()).post(() -> to.onMessage(context, message));
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("flyme_push_standin", Context.MODE_PRIVATE);
    }
}
