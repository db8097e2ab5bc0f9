/*
 * Connects the app to JPush and passes its messages to HPushClient. init starts the SDK and
 * installs the Receiver. login and logout resume and stop push. The token is JPush's registration
 * id. The stored Application is the context for the later calls, and login uses it without a
 * check, so init must come first. The Receiver turns custom messages into pass-through messages.
 * It hands notifications to HPushClient twice: once to report them and once to draw them.
 */
package com.jpush;

import android.app.Application;
import android.content.Context;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.IPush;
import com.zennomex.pushlibrary.NotificationMessage;
import com.zennomex.pushlibrary.PassThroughMessage;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * The JPush channel: used on phones without a vendor push service, and the fallback of the others.
 * Its token is the JPush registration id.
 */
public class JPush implements IPush {

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
        JPushInterface.init(application);
        JPushInterface.setMessageReceiver(new Receiver());
    }

    @Override
    public void login() {
        JPushInterface.resumePush(application);
    }

    @Override
    public void logout() {
        if (application != null) {
            JPushInterface.stopPush(application);
        }
    }

    @Override
    public String getPushName() {
        return "Jpush";
    }

    @Override
    public String getPushToken() {
        if (application == null) {
            return null;
        }
        String id = JPushInterface.getRegistrationID(application);
        // An id that StringUtils.isEmpty rejects is reported as null, so callers see one form for
        // "no token yet".
        return StringUtils.isEmpty(id) ? null : id;
    }

    private static class Receiver extends JPushMessageReceiver {

        @Override
        public void onMessage(Context context, CustomMessage message) {
            // JPush's content type becomes the pass-through type, and its message text becomes the
            // body.
            HPushClient.getInstance().onPassThroughMsgReceived(
                    new PassThroughMessage(message.contentType, message.message, message.extra));
        }

        /**
         * JPush leaves the drawing to the app; the extras say what a tap opens.
         */
        @Override
        public void onNotifyMessageArrived(Context context, cn.jpush.android.api.NotificationMessage message) {
            NotificationMessage notification = new NotificationMessage(message.notificationId,
                    message.notificationTitle, message.notificationContent);
            // Reporting comes first, then drawing. The drawn notification reuses the id, title and
            // content just copied, plus JPush's raw extras.
            HPushClient.getInstance().onNotificationMsgReceived(notification);
            HPushClient.getInstance().notification(notification.getNotifyId(), notification.getTitle(),
                    notification.getContent(), message.notificationExtras);
        }
    }
}
