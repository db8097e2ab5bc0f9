// Stand-in for the JPush SDK's entry point (cn.jpush.android.api.JPushInterface). JPush ships
// inside the app and needs no vendor service on the phone, so init always registers; JPush's
// servers are not reachable here, so the registration id is made on the phone and kept in the
// app's data (a new install gets a new one). On a phone the SDK finds the app's receiver through
// the manifest; here the app hands it over. deliverMessage/deliverNotification play JPush's server
// sending to a registration id: the receiver gets it on the main thread, unless the id is not this
// install's or push is stopped. Notifications are not drawn by the SDK, only reported as arrived.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.security.SecureRandom;

public class JPushInterface {

    private static Context context;
    private static JPushMessageReceiver receiver;

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("registrationId", null) == null) {
            String id = Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("registrationId", id).apply();
        }
    }

    /**
     * "" while this install is not registered, as the SDK answers.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /**
     * In place of the receiver the manifest would declare.
     */
    public static void setMessageReceiver(JPushMessageReceiver messageReceiver) {
        receiver = messageReceiver;
    }

    /**
     * JPush's server sending a custom (pass-through) message; false if it does not reach the app.
     */
    public static boolean deliverMessage(String registrationId, CustomMessage message) {
        if (!reaches(registrationId)) {
            return false;
        }
        JPushMessageReceiver to = receiver;
        new Handler(Looper.getMainLooper()).post(() -> to.onMessage(context, message));
        return true;
    }

    public static boolean deliverNotification(String registrationId, NotificationMessage message) {
        if (!reaches(registrationId)) {
            return false;
        }
        JPushMessageReceiver to = receiver;
        new Handler(Looper.getMainLooper()).post(() -> to.onNotifyMessageArrived(context, message));
        return true;
    }

    private static boolean reaches(String registrationId) {
        return context != null && receiver != null && !isPushStopped(context)
                && registrationId != null && registrationId.equals(getRegistrationID(context));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }
}
