package com.zennomex.im;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.GroupErrorMessage;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry to the chat engine. This build has chat switched off (Constants.IM_ENABLE), so there
 * is no conversation screen to open: the calls that would open one tell the user that chat is
 * off.
 */
public class HandIM {

    private static final HandIM INSTANCE = new HandIM();

    private final Map<String, IMGroupInfo> groups = new HashMap<>();

    private HandIM() {
    }

    public static HandIM getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the chat with a user (type 1) or a group (type 2).
     */
    public void startConversation(Context context, String id, String name, int type, Bundle extras) {
        reportDisabled(context);
    }

    /**
     * Tells the user that chat is off; false when it is, so callers stop there.
     */
    public boolean reportDisabled(Context context) {
        if (!Constants.IM_ENABLE && context != null) {
            Toast.makeText(context, Utils.getString(R.string.him_chat_disabled), Toast.LENGTH_SHORT).show();
        }
        return Constants.IM_ENABLE;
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
}
