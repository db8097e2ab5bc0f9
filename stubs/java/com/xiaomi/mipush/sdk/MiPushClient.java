// Stand-in for the Xiaomi push SDK's entry point (com.xiaomi.mipush.sdk.MiPushClient). Xiaomi push
// runs through the phone's Xiaomi service framework (package com.xiaomi.xmsf): without it
// registering gives no reg id, as on a phone without the service. With it the reg id is made on the
// phone, as Xiaomi's servers are not reachable here, and kept in the app's data. On a phone the SDK
// finds the app's receiver through the manifest; here registerPush takes it. deliver plays Xiaomi's
// server sending to a reg id: it reaches the receiver on the main thread unless the id is not this
// app's or push is paused. Notifications are drawn by the phone's system and reported as arrived.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class MiPushClient {

    public static final String PUSH_SERVICE = "com.xiaomi.xmsf";

    private static Context context;
    private static PushMessageReceiver receiver;

    /**
     * Without the app id and key of a real registration: no Xiaomi account serves this app.
     */
    public static void registerPush(Context context, PushMessageReceiver messageReceiver) {
        MiPushClient.context = context.getApplicationContext();
        receiver = messageReceiver;
        try {
            context.getPackageManager().getPackageInfo(PUSH_SERVICE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("regId", null) == null) {
            prefs.edit().putString("regId", "mi" + Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE)).apply();
        }
    }

    /**
     * Null until registered.
     */
    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void pausePush(Context context) {
        prefs(context).edit().putBoolean("paused", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    public static boolean deliver(String regId, MiPushMessage message) {
        if (context == null || receiver == null || regId == null || !regId.equals(getRegId(context))
                || prefs(context).getBoolean("paused", false)) {
            return false;
        }
        PushMessageReceiver to = receiver;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (message.isPassThrough()) {
                to.onReceivePassThroughMessage(context, message);
            } else {
                to.onNotificationMessageArrived(context, message);
            }
        });
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }
}
