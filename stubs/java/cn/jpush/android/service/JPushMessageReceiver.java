// Stand-in for the JPush SDK's receiver base (cn.jpush.android.service.JPushMessageReceiver): what
// the SDK calls when a message comes. Not a BroadcastReceiver here; the app hands one to
// JPushInterface.setMessageReceiver.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver {

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
