/*
 * Connects the app to Meizu's push service and passes what arrives to HPushClient. init stores the
 * Application and registers a Receiver with PushManager. login and logout switch push on and off.
 * The token is the push id PushManager reports. login uses the stored Application without a check,
 * so init must run first. logout and getPushToken quietly do nothing, or give null, before init.
 */
package com.flyme;

import android.app.Application;
import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.IPush;
import com.zennomex.pushlibrary.PassThroughMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Meizu channel (Flyme Push). Its token is the push id, which only a phone with Meizu's push
 * service gives.
 */
public class FlymePush implements IPush {
    private static final String TAG = "FlymePush";

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
        PushManager.register(application, new Receiver());
    }

    @Override
    public void login() {
        PushManager.switchPush(application, true);
    }

    @Override
    public void logout() {
        if (application != null) {
            PushManager.switchPush(application, false);
        }
    }

    @Override
    public String getPushName() {
        return "Flyme";
    }

    @Override
    public String getPushToken() {
        // Null until init has stored the Application; after that, whatever PushManager holds for
        // this app, which may not exist yet.
        return application == null ? null : PushManager.getPushId(application);
    }

    /**
     * The message is a JSON object with the type, body and extra of the pass-through message.
     */
    private static class Receiver extends MzPushMessageReceiver {

        @Override
        public void onMessage(Context context, String message) {
            try {
                JSONObject json = new JSONObject(message);
                // A key missing from the JSON gives null rather than an empty string. Input that
                // is not a JSON object is logged and dropped without reaching HPushClient.
                HPushClient.getInstance().onPassThroughMsgReceived(new PassThroughMessage(
                        json.optString("type", null), json.optString("body", null), json.optString("extra", null)));
            } catch (JSONException e) {
                LogUtils.e(TAG, "not a pass-through message: " + message);
            }
        }
    }
}
