// Stand-in for the Flyme push SDK's receiver base (com.meizu.cloud.pushsdk.MzPushMessageReceiver):
// what the SDK calls with a pass-through message. Not a BroadcastReceiver here; the app hands one
// to PushManager.register.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public abstract class MzPushMessageReceiver {

    public void onMessage(Context context, String message) {
    }
}
