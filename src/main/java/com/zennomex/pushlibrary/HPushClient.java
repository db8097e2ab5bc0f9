/*
 * Runs push messaging as a process-wide singleton. The constructor asks PushFactory for the
 * provider matching the device OS. Unless that provider is already JPush, it also keeps a JPush as
 * fallback; init and logout reach both. registerDevice reads the provider token, switches to JPush
 * when the token is empty, logs in, and sends the device id, provider name and token to the
 * server. The outcome is stored as sp_re_register_push_failed. Incoming pass-through messages
 * become RxBus events, device-status changes followed by logout, or recall lookups, and
 * notification shows system notifications.
 */
package com.zennomex.pushlibrary;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterPush;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceOSUtil;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.jpush.JPush;
import com.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HPushClient {
    private static final String TAG = "HPushClient";

    /**
     * Set only by init.
     */
    private Application mApplication;
    /**
     * The active provider. registerDevice may replace it with jPush for good, and from then on
     * getPushName and getPushToken report JPush.
     */
    private IPush mPush;
    /**
     * Null when the primary provider is itself a JPush.
     */
    private IPush jPush;
    /**
     * Pass-through bodies that end the session. Each stores its own sp_device_status value: logout
     * 0, wipe 1, forbidden 2.
     */
    public static final String TYPE_LOGOUT = "logout";
    public static final String TYPE_WIPE = "wipe";
    public static final String TYPE_FORBIDDEN = "forbidden";

    private HPushClient() {
        mPush = new PushFactory().getPush(DeviceOSUtil.getDeviceOS(Hippius.getApplicationContext()));
        if (!(mPush instanceof JPush)) {
            jPush = new JPush();
        }
        // Java runs field initializers before the constructor body, so mLogoutEventConsumer is
        // already set here. The consumer is delivered on the main thread.
        RxBus.get().register(LogoutEvent.class, AndroidSchedulers.mainThread(), mLogoutEventConsumer);
    }

    private Consumer<LogoutEvent> mLogoutEventConsumer = new Consumer<LogoutEvent>() {

        @Override
        public void accept(LogoutEvent logoutEvent) throws Exception {
            onLogout(logoutEvent);
        }
    };

    /**
     * The event argument is not read, which lets the pass-through handlers below call this with
     * null.
     */
    private void onLogout(LogoutEvent logoutEvent) {
        if (mPush != null) {
            mPush.logout();
        }
        if (jPush != null) {
            jPush.logout();
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once by JVM class initialization.
     */
    private static class SingletonHolder {
        private static final HPushClient instance = new HPushClient();
    }

    public static HPushClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Created on first use by registerDevice or onRecallMessage.
     */
    private ApiService apiService;

    public void init(Application app) {
        this.mApplication = app;
        if (mPush != null) {
            mPush.init(this.mApplication);
        }
        if (jPush != null) {
            jPush.init(this.mApplication);
        }
    }

    /**
     * With no server-issued device id stored, it only marks registration as failed.
     */
    public void registerDevice() {
        String deviceId = SPConfig.getString("sp_device_id_from_server", null);
        LogUtils.e(TAG, "deviceId is:" + deviceId);
        if (deviceId != null) {
            registerDevice(deviceId);
        } else {
            SPConfig.putBoolean("sp_re_register_push_failed", true);
        }
    }

    /**
     * The token is read before the null check, and a null deviceId marks failure without logging
     * in. When the token is empty and a fallback exists, mPush is replaced permanently and the
     * token is read again. The provider's login runs only once a token is known. The request runs
     * on the io scheduler and its result arrives on the main thread.
     */
    public void registerDevice(String deviceId) {
        String token;
        token = getPushToken();
        if (deviceId == null) {
            onRegisterPushError(null);
            return;
        }
        if (StringUtils.isEmpty(token) && jPush != null) {
            mPush = jPush;
            token = getPushToken();
        }
        LogUtils.e(TAG, deviceId + "---" + getPushName() + "---" + getPushToken());
        if (StringUtils.isEmpty(token)) {
            onRegisterPushError(null);
            return;
        }
        mPush.login();

        RegisterPush registerPush = new RegisterPush(deviceId, getPushName(), token);
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().getService(ApiService.class);
        }

        apiService.registerDevice(registerPush)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegisterPushAccept, this::onRegisterPushError);
    }

    /**
     * Counts as success only when the status is below 300, a body is present, it parses as JSON,
     * and "failed" is absent or false. A body of {"failed":true}, a non-JSON body, or a 4xx status
     * all end by setting the flag to true.
     */
    private void onRegisterPushAccept(Response<ResponseBody> response) {
        if (response.code() < 300 && response.body() != null) {
            try {
                // string() reads the response body, so it is called once and kept.
                String object = response.body().string();
                LogUtils.e(TAG, object + "===");
                JSONObject json = new JSONObject(object);
                if (!json.optBoolean("failed", false)) {
                    SPConfig.putBoolean("sp_re_register_push_failed", false);
                    LogUtils.e(TAG, "push register success");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SPConfig.putBoolean("sp_re_register_push_failed", true);
        LogUtils.e(TAG, "Push register errorccccc");
    }

    /**
     * t is null when this is called directly for a missing device id or token.
     */
    private void onRegisterPushError(Throwable t) {
        if (t != null) {
            LogUtils.e(TAG, t.getMessage() + "===");
        }
        SPConfig.putBoolean("sp_re_register_push_failed", true);
    }

    /**
     * The message content is not used; only a sticky MessageUpdateEvent with count 1 is posted.
     */
    public void onNotificationMsgReceived(NotificationMessage message) {
        MessageUpdateEvent messageUpdateEvent = new MessageUpdateEvent(1);
        RxBus.get().postSticky(messageUpdateEvent);
    }

    /**
     * Dispatches on the exact body string, while getExtra carries the payload. Group create and
     * group delete post a ChannelPermissionUpdateEvent with 1 and 0. The three session-ending
     * bodies store a status, log out, and then log out every provider. Any other body, including
     * null, is reposted as a sticky event unchanged.
     */
    public void onPassThroughMsgReceived(PassThroughMessage message) {
        LogUtils.e(TAG, "接收到透传消息");
        if ("messageGroupCreate".equals(message.getBody())) {
            ChannelPermissionUpdateEvent event = new ChannelPermissionUpdateEvent(message.getExtra(), 1);
            RxBus.get().post(event);
        } else if ("messageGroupDelete".equals(message.getBody())) {
            ChannelPermissionUpdateEvent event = new ChannelPermissionUpdateEvent(message.getExtra(), 0);
            RxBus.get().post(event);
        } else if ("NOTIFICATION_MSG".equals(message.getBody())) {
            MessageUpdateEvent messageUpdateEvent = new MessageUpdateEvent(1);
            RxBus.get().postSticky(messageUpdateEvent);
        } else if ("APP_MESSAGE_RECALL".equals(message.getBody())) {
            onRecallMessage(message.getExtra());
        } else if (TYPE_FORBIDDEN.equals(message.getBody())) {
            SPConfig.putInt("sp_device_status", 2);
            Utils.logout();
            onLogout(null);
        } else if (TYPE_WIPE.equals(message.getBody())) {
            SPConfig.putInt("sp_device_status", 1);
            Utils.logout();
            onLogout(null);
        } else if (TYPE_LOGOUT.equals(message.getBody())) {
            SPConfig.putInt("sp_device_status", 0);
            Utils.logout();
            onLogout(null);
        } else {
            RxBus.get().postSticky(message);
        }
    }

    /**
     * Every notification opens NotificationActivity with the extras (a JSON object) as its intent's
     * extras: menuId and pushExtra for an app, openUrl, openRichText or openText for a message. The
     * notification id is the request code, so each keeps its own.
     */
    public void notification(int id, String title, String content, String extras) {
        Intent intent = new Intent(Hippius.getApplicationContext(), NotificationActivity.class);
        try {
            // Null or empty extras are treated as {}. Invalid JSON is logged and the intent
            // carries no extras.
            JSONObject json = new JSONObject(StringUtils.isEmpty(extras) ? "{}" : extras);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns nested objects and numbers into their string form, so the
                // activity always receives strings.
                intent.putExtra(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // FLAG_UPDATE_CURRENT swaps in these extras when a pending intent with the same id already
        // exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(Hippius.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager mNotificationManager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(Hippius.getApplicationContext());

        mBuilder.setContentTitle(title)
                .setLights(Color.RED, 300, 100)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name. Creating a channel that already exists leaves it
            // as it is, so calling this for every notification is harmless.
            NotificationChannel channel = new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }
        // Reusing an id replaces the notification already shown under that id.
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * Does nothing when extra is not JSON or has no messageId. Results are observed on the io
     * scheduler, so onRecallMessages runs off the main thread.
     */
    private void onRecallMessage(String extra) {
        String messageId = null;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            messageId = jsonObject.optString("messageId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(messageId)) {
            return;
        }

        if (apiService == null) {
            apiService = RetrofitClient.getInstance().getService(ApiService.class);
        }

        apiService.getRecallMessageIds(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::onRecallMessages, this::onRecallMessagesError);
    }

    /**
     * Each returned id becomes a recall PassThroughMessage and is posted sticky; ids for which
     * creation returns null are skipped.
     */
    private void onRecallMessages(ArrayList<String> ids) {
        for (String s : ids) {
            PassThroughMessage passThroughMessage = PassThroughMessage.createRecallPassThroughMessage(s);
            if (passThroughMessage != null) {
                RxBus.get().postSticky(passThroughMessage);
            }
        }
    }

    private void onRecallMessagesError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Reports the current provider, which may be the JPush fallback after registerDevice switched
     * to it.
     */
    private String getPushName() {
        if (mPush != null) {
            return mPush.getPushName();
        }
        return null;
    }

    private String getPushToken() {
        if (mPush != null) {
            return mPush.getPushToken();
        }
        return null;
    }
}
