/*
 * Base screen for forwarding messages to other conversations. showSendDialog keeps a copy of the
 * messages and opens a confirm dialog. Send appends the dialog's optional note as an extra text
 * message, pairs every target conversation with every message, and sends the pairs one at a time,
 * 300 ms apart, through HandIM.resendMessage. After the last send and a further 300 ms, the dialog
 * and loading indicator are closed and the app routes to the home screen's message page. dialog,
 * messageTypes and sendDisposable are shared between these steps, and back presses are ignored
 * while loading is shown.
 */
package com.zennomex.im.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.MessageCallback;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.widget.MsgResendDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The type parameters only narrow getPresenter; the superclass itself is extended raw.
 */
public abstract class BaseResendActivity<P extends BasePresenter<V>, V extends IBaseActivity>
        extends BaseActivity {

    /**
     * Copy of the caller's messages, replaced on each showSendDialog; onSend appends the note to
     * this copy.
     */
    private ArrayList<MessageType> messageTypes;
    private MsgResendDialog        dialog;
    private Disposable             sendDisposable;
    private Handler                handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    ResendMessage resend = (ResendMessage) msg.obj;
                    forwardMsg(resend);
                    break;
                } case 2: {
                    dialog.dismiss();
                    dismissLoading();
                    HandIM.getInstance().onNewMessageReceive(null);
                    ARouter.getInstance().
                            build("/home/homeactivity")
                            .withString("pageCode", "message")
                            .navigation(BaseResendActivity.this);
                    break;}
                default:
            }
        }
    };

    /**
     *
     * @param messageTypes 转发一条或多条消息
     * @param conversationInfos 会话列表
     */
    protected void showSendDialog(ArrayList<MessageType> messageTypes, ArrayList<ConversationInfo> conversationInfos) {
        // a copy: the note added on send must not stay in the caller's list
        this.messageTypes = new ArrayList<>(messageTypes);
        // The first message and the full list are passed to the dialog. Both click handlers wrap
        // their work in Callback enter and exit calls, with exit in finally so it runs even if the
        // handler throws.
        dialog = MsgResendDialog.newInstance(this, messageTypes.get(0), messageTypes, conversationInfos)
                .setCancelListener(v -> {
                    Callback.onClick_ENTER(v);
                    try {
                        onCancel(v);
                    } finally {
                        Callback.onClick_EXIT();
                    }
                })
                .setSendListener(v -> {
                    Callback.onClick_ENTER(v);
                    try {
                        onSend(v, conversationInfos);
                    } finally {
                        Callback.onClick_EXIT();
                    }
                });
        dialog.show();
    }

    private void onCancel(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onSend(View v, ArrayList<ConversationInfo> conversationInfos) {
        // Does nothing if no dialog has been shown.
        if (dialog == null) return;

        showLoading();

        // 留言
        if (!StringUtils.isEmpty(dialog.getLeaveMsg())) {
            String            text = dialog.getLeaveMsg();
            HTextMessage textMessage = new HTextMessage();
            textMessage.setText(text);
            messageTypes.add(textMessage);
        }

        // 发送的消息列表
        ArrayList<ResendMessage> messages = new ArrayList<>();
        // Conversation-major order: each conversation gets all the messages before the next
        // conversation begins. Example: 2 conversations and 2 messages plus a note make 2 × 3 = 6
        // sends.
        for (int i = 0; i < conversationInfos.size(); i++) {
            ConversationInfo info = conversationInfos.get(i);
            for (int j = 0; j < messageTypes.size(); j++) {
                MessageType           messageType = messageTypes.get(j);
                ResendMessage resendMessage = new ResendMessage();
                resendMessage.conversationInfo = info;
                resendMessage.messageType = messageType;
                messages.add(resendMessage);
            }
        }

        // rxjava 发送消息
        sendDisposable = Observable.zip(
                Observable.fromIterable(messages),
                Observable.interval(300, TimeUnit.MILLISECONDS),
                (messageType, aLong) -> messageType
        )
                .subscribeOn(Schedulers.io())
                // the sends, the error toast and the loading dialog belong on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        messageType -> onSendMessageType(messageType),
                        throwable -> onError(throwable),
                        () -> onComplete()
                );
    }

    /**
     * Called once per pair. zip matches each pair with one interval tick, so sends go out every
     * 300 ms, the first after 300 ms. With 6 pairs the last goes out at about 1800 ms, and then
     * onComplete runs.
     */
    private void onSendMessageType(ResendMessage resend) {
        forwardMsg(resend);
    }

    /**
     * An error ends the sequence: pairs not yet sent are dropped, and the dialog stays open.
     */
    private void onError(Throwable throwable) {
        dismissLoading();
        Toast("转发失败！");
    }

    /**
     * With no conversations, zip completes at once and this runs without any send. The closing
     * steps wait another 300 ms, then HandIM is told of a null new message before the home route
     * opens with pageCode "message".
     */
    private void onComplete() {
        new Handler(getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        dismissLoading();
                        HandIM.getInstance().onNewMessageReceive(null);
                        ARouter.getInstance().
                                build("/home/homeactivity")
                                .withString("pageCode", "message")
                                .navigation(BaseResendActivity.this);
                    }
                }, 300
        );
    }

    /**
     * 转发消息
     * @param resend 要转发的消息
     */
    private void forwardMsg(ResendMessage resend) {
        // The target id and the conversation type both come from the pair's ConversationInfo.
        // Per-message progress goes to messageCallback.
        ConversationInfo info = resend.conversationInfo;
        HandIM.resendMessage(
                resend.messageType,
                info.getTargetId(),
                info.getConversationType(),
                messageCallback
        );
    }

    /**
     * One send: a target conversation paired with a single message.
     */
    private static class ResendMessage {
        ConversationInfo conversationInfo;
        MessageType      messageType;
    }

    private MessageCallback messageCallback = new MessageCallback() {
        @Override
        public void onSending(MessageType message) {

        }

        @Override
        public void onSend(MessageType message) {

        }

        @Override
        public void onSent(MessageType message) {

        }

        @Override
        public void onError(MessageType message) {

        }
    };

    @Override
    protected P getPresenter() {
        // Unchecked cast. The subclass's presenter must be a P, or the failure shows up where the
        // result is used.
        return (P) super.getPresenter();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the pending paced sends, so none run after the screen is destroyed.
        if (sendDisposable != null) {
            sendDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        // While loading is shown, as it is during sending, back is ignored so the send sequence is
        // not cut off.
        if (isLoading()) return;
        super.onBackPressedSupport();
    }
}
