// Stand-in for the Xiaomi push SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver):
// what the SDK calls when a message comes. Not a BroadcastReceiver here; the app hands one to
// MiPushClient.registerPush.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public abstract class PushMessageReceiver {

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
