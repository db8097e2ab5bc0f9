package com.xiaomi;

import android.app.Application;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.IPush;
import com.zennomex.pushlibrary.NotificationMessage;
import com.zennomex.pushlibrary.PassThroughMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Xiaomi channel (Mi Push). Its token is the reg id, which only a phone with Xiaomi's push
 * service gives. Notifications are shown by the system; their arrival refreshes the messages.
 */
public class MIPush implements IPush {
    private static final String TAG = "MIPush";

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
        MiPushClient.registerPush(application, new Receiver());
    }

    @Override
    public void login() {
        MiPushClient.resumePush(application);
    }

    @Override
    public void logout() {
        if (application != null) {
            MiPushClient.pausePush(application);
        }
    }

    @Override
    public String getPushName() {
        return "Xiaomi";
    }

    @Override
    public String getPushToken() {
        return application == null ? null : MiPushClient.getRegId(application);
    }

    private static class Receiver extends PushMessageReceiver {

        /**
         * The content is a JSON object with the type, body and extra of the pass-through message.
         */
        @Override
        public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
            try {
                JSONObject json = new JSONObject(message.getContent());
                HPushClient.getInstance().onPassThroughMsgReceived(new PassThroughMessage(
                        json.optString("type", null), json.optString("body", null), json.optString("extra", null)));
            } catch (JSONException e) {
                LogUtils.e(TAG, "not a pass-through message: " + message.getContent());
            }
        }

        @Override
        public void onNotificationMessageArrived(Context context, MiPushMessage message) {
            HPushClient.getInstance().onNotificationMsgReceived(
                    new NotificationMessage(message.getNotifyId(), message.getTitle(), message.getDescription()));
        }
    }
}
