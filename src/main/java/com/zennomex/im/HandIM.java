package com.zennomex.im;

import android.content.Context;
import android.os.Bundle;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.GroupErrorMessage;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.activity.ConversationActivity;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.baselibrary.net.RetrofitUploadClient;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.im.model.ChatMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.im.net.ApiService;

import org.json.JSONObject;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry to the chat engine: conversations and their messages, groups, members' names, and
 * the local pin and mute state. Messages and groups live on the message service; the screens
 * reach them through here.
 */
public class HandIM {

    private static final HandIM INSTANCE = new HandIM();

    private final Map<String, IMGroupInfo> groups = new HashMap<>();
    private final Map<String, SimpleUserInfo> users = new HashMap<>();

    private HandIM() {
    }

    public static HandIM getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the chat with a user (type 1) or a group (type 2).
     */
    public void startConversation(Context context, String id, String name, int type, Bundle extras) {
        ConversationActivity.startActivity(context, id, name, type);
    }

    /**
     * The group as last known here, or null; when not known yet, it is loaded (refreshGroupInfo).
     */
    public IMGroupInfo getGroupInfo(String id) {
        IMGroupInfo info = id == null ? null : groups.get(id);
        if (info == null && id != null) {
            refreshGroupInfo(id);
        }
        return info;
    }

    /**
     * Keeps the group's new state for getGroupInfo.
     */
    public void updateGroupInfo(IMGroupInfo info) {
        if (info != null && info.getId() != null) {
            groups.put(info.getId(), info);
        }
    }

    /**
     * Loads the group from the server; the answer goes on the RxBus as the IMGroupInfo (also kept
     * for getGroupInfo) or as a GroupErrorMessage ("501" gone, "502" no longer a member).
     */
    public void refreshGroupInfo(String id) {
        RetrofitClient.getInstance().getService(ApiService.class).getGroup(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // pinning is kept on the phone
                    info.setToTop(isToTop(id, 2) ? "Y" : "N");
                    updateGroupInfo(info);
                    RxBus.get().post(info);
                }, throwable -> {
                    String[] error = Utils.getError(throwable);
                    String code = "404".equals(error[0]) ? "501" : "403".equals(error[0]) ? "502" : error[0];
                    RxBus.get().post(new GroupErrorMessage(id, code, error[1]));
                });
    }

    /**
     * The conversation's local state is kept under the plain id, whichever form the caller holds.
     */
    private static String key(String what, String targetId, int type) {
        return "him_" + what + "_" + type + "_" + Utils.de(targetId, type == 2 ? "hipsmsg" : "hipspfm");
    }

    public void getNotificationStatus(String targetId, int type, ResultCallback<Boolean> callback) {
        callback.onSuccess(0, SPConfig.getBoolean(key("dnd", targetId, type), false));
    }

    public void updateDNDStatus(String targetId, int type, boolean on) {
        SPConfig.putBoolean(key("dnd", targetId, type), on);
    }

    public void updateToTopStatus(String targetId, int type, boolean on) {
        SPConfig.putBoolean(key("top", targetId, type), on);
    }

    public boolean isToTop(String targetId, int type) {
        return SPConfig.getBoolean(key("top", targetId, type), false);
    }

    /**
     * Forgets the conversation: its pin, mute and cached group.
     */
    public void removeConversation(int type, String targetId) {
        SPConfig.putBoolean(key("dnd", targetId, type), false);
        SPConfig.putBoolean(key("top", targetId, type), false);
        if (type == 2 && targetId != null) {
            groups.remove(targetId);
            groups.remove(Utils.de(targetId, "hipsmsg"));
        }
    }

    /**
     * Tells the conversation list that messages changed; null when no single message is meant.
     */
    public void onNewMessageReceive(Object message) {
        RxBus.get().post(new com.zennomex.baselibrary.rxbus.MessageUpdateEvent());
    }

    public String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }

    /**
     * Name and picture of a sender met in a conversation, or null.
     */
    public SimpleUserInfo getUserInfo(String uid, String groupId) {
        return uid == null ? null : users.get(uid);
    }

    /**
     * A message read from the service's form; null for a kind the chat does not know.
     */
    public MessageType toMessage(ChatMessage chat) {
        JSONObject content;
        if ("TxtMsg".equals(chat.objectName) || chat.content == null || !chat.content.startsWith("{")) {
            content = new JSONObject();
            try {
                content.put("content", chat.content);
            } catch (Exception ignored) {
                // a string always goes in
            }
        } else {
            try {
                content = new JSONObject(chat.content);
            } catch (Exception e) {
                content = new JSONObject();
            }
        }
        MessageType message = HIMContext.getInstance().parse(chat.objectName, content);
        if (message instanceof HTextMessage && !"TxtMsg".equals(chat.objectName)
                && chat.content != null && chat.content.startsWith("{")) {
            // text kinds are sent as plain text, so their content is kept as it is
            content = new JSONObject();
            try {
                content.put("content", chat.content);
            } catch (Exception ignored) {
                // a string always goes in
            }
            message = HIMContext.getInstance().parse(chat.objectName, content);
        }
        if (message == null) return null;
        message.setMessageId(chat.messageId);
        message.setTargetId(chat.targetId);
        message.setConversationType(chat.conversationType);
        message.setSenderId(chat.fromId);
        message.setSenderName(chat.realName);
        message.setImageUrl(chat.imageUrl);
        message.setSendTime(chat.sendTime);
        message.setSendStatus(MessageType.SentStatus.SENT);
        message.setRead(chat.read);
        message.setNeedReceipt(chat.needReceipt);
        message.setReadNum(chat.readNum);
        message.setMessageDirection(getUserId().equals(chat.fromId) ? MessageType.MessageDirection.SEND : MessageType.MessageDirection.RECEIVE);
        if (chat.fromId != null) {
            users.put(chat.fromId, new SimpleUserInfo(chat.fromId, null, chat.realName, chat.imageUrl));
        }
        return message;
    }

    /**
     * The newest size messages of a conversation before the time before (null: the newest), oldest
     * first.
     */
    public void getHistoryMessages(String targetId, int type, Long before, int size, ResultCallback<ArrayList<MessageType>> callback) {
        RetrofitClient.getInstance().getService(ApiService.class).getMessages(targetId, type, before, size)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    ArrayList<MessageType> out = new ArrayList<>();
                    for (ChatMessage chat : list) {
                        MessageType message = toMessage(chat);
                        if (message != null) out.add(message);
                    }
                    callback.onSuccess(0, out);
                }, throwable -> callback.onError(0, Utils.getError(throwable)[1]));
    }

    /**
     * Sends message to the conversation; it goes SENDING, then SENT with the server's id and time,
     * or FAIL.
     */
    public void sendMessage(MessageType message, String targetId, int type, MessageCallback callback) {
        message.setTargetId(targetId);
        message.setConversationType(type);
        message.setSenderId(getUserId());
        message.setMessageDirection(MessageType.MessageDirection.SEND);
        message.setSendStatus(MessageType.SentStatus.SENDING);
        if (message.getSendTime() == 0) message.setSendTime(System.currentTimeMillis());
        callback.onSending(message);
        if (message instanceof HImageMessage && ((HImageMessage) message).getRemoteUri() == null
                && ((HImageMessage) message).getLocalUri() != null) {
            // a picture on the phone goes to the file service first; the message carries its URL
            HImageMessage image = (HImageMessage) message;
            RetrofitUploadClient.getInstance().getService(ApiService.class)
                    .uploadImFile(FileUtils.makeMultipartBody(image.getLocalUri().getPath()))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(url -> {
                        image.setRemoteUri(android.net.Uri.parse(url));
                        post(message, targetId, type, callback);
                    }, throwable -> {
                        message.setSendStatus(MessageType.SentStatus.FAIL);
                        callback.onError(message);
                    });
            return;
        }
        if (message instanceof HFileMessage && ((HFileMessage) message).getUrl() == null
                && ((HFileMessage) message).getLocalPath() != null) {
            HFileMessage file = (HFileMessage) message;
            RetrofitUploadClient.getInstance().getService(ApiService.class)
                    .uploadImFile(FileUtils.makeMultipartBody(file.getLocalPath()))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(url -> {
                        file.setUrl(url);
                        post(message, targetId, type, callback);
                    }, throwable -> {
                        message.setSendStatus(MessageType.SentStatus.FAIL);
                        callback.onError(message);
                    });
            return;
        }
        post(message, targetId, type, callback);
    }

    private void post(MessageType message, String targetId, int type, MessageCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("targetId", targetId);
        body.put("type", String.valueOf(type));
        body.put("objectName", message.getObjectName());
        body.put("content", message instanceof HTextMessage ? ((HTextMessage) message).getText() : message.getContentObject().toString());
        RetrofitClient.getInstance().getService(ApiService.class).sendMessage(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(chat -> {
                    MessageType sent = toMessage(chat);
                    if (sent != null) message.setMessage(sent);
                    message.setSendStatus(MessageType.SentStatus.SENT);
                    callback.onSent(message);
                }, throwable -> {
                    message.setSendStatus(MessageType.SentStatus.FAIL);
                    callback.onError(message);
                });
        callback.onSend(message);
    }

    /**
     * Sends a copy of an earlier message (its content only) to another conversation.
     */
    public static void resendMessage(MessageType message, String targetId, int type, MessageCallback callback) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(message, 0);
        parcel.setDataPosition(0);
        MessageType copy = parcel.readParcelable(MessageType.class.getClassLoader());
        parcel.recycle();
        copy.setMessageId(null);
        copy.setSendTime(0);
        INSTANCE.sendMessage(copy, targetId, type, callback);
    }
}
