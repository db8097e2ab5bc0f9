// Stand-in for HMS Push's switch (com.huawei.hms.push.HmsMessaging). On a phone HMS Core finds the
// app's message service through the manifest; here the app hands it over. deliver plays Huawei's
// server sending a data message to a token: it reaches the service on the main thread unless the
// token is not this app's, push is turned off or HMS Core is missing. Notification messages are
// shown by the phone's system, not by the app, so none are delivered here.
package com.huawei.hms.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

public class HmsMessaging {

    private static Context context;
    private static HmsMessageService service;
    private static boolean on = true;

    private HmsMessaging(Context context) {
        HmsMessaging.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public void turnOnPush() {
        on = true;
    }

    public void turnOffPush() {
        on = false;
    }

    /**
     * In place of the service the manifest would declare.
     */
    public void setMessageService(HmsMessageService messageService) {
        service = messageService;
    }

    public static boolean deliver(String token, String data) {
        if (context == null || service == null || !on || token == null) {
            return false;
        }
        try {
            if (!token.equals(HmsInstanceId.getInstance(context).getToken())) {
                return false;
            }
        } catch (ApiException e) {
            return false;
        }
        HmsMessageService to = service;
        new Handler(Looper.getMainLooper()).post(() -> to.onMessageReceived(data));
        return true;
    }
}
