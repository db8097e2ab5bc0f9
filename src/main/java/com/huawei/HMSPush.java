package com.huawei;

import android.app.Application;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.HmsMessaging;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.IPush;
import com.zennomex.pushlibrary.PassThroughMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Huawei channel (HMS Push). The token is asked of HMS Core off the main thread; until it
 * comes, or on a phone without HMS Core, there is none. Only data messages reach the app: HMS shows
 * notifications itself.
 */
public class HMSPush implements IPush {
    private static final String TAG = "HMSPush";

    private Application application;
    private volatile String token;

    @Override
    public void init(Application application) {
        this.application = application;
        HmsMessaging.getInstance(application).setMessageService(new MessageService());
        new Thread(() -> {
            try {
                token = HmsInstanceId.getInstance(application).getToken();
            } catch (ApiException e) {
                LogUtils.e(TAG, "no token: " + e.getMessage());
            }
        }).start();
    }

    @Override
    public void login() {
        HmsMessaging.getInstance(application).turnOnPush();
    }

    @Override
    public void logout() {
        if (application != null) {
            HmsMessaging.getInstance(application).turnOffPush();
        }
    }

    @Override
    public String getPushName() {
        return "Huawei";
    }

    @Override
    public String getPushToken() {
        return token;
    }

    /**
     * The data is a JSON object with the type, body and extra of the pass-through message.
     */
    private static class MessageService extends HmsMessageService {

        @Override
        public void onMessageReceived(String data) {
            try {
                JSONObject json = new JSONObject(data);
                HPushClient.getInstance().onPassThroughMsgReceived(new PassThroughMessage(
                        json.optString("type", null), json.optString("body", null), json.optString("extra", null)));
            } catch (JSONException e) {
                LogUtils.e(TAG, "not a pass-through message: " + data);
            }
        }
    }
}
