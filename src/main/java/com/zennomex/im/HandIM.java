package com.zennomex.im;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.utils.Utils;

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
     * The group as last known here, or null.
     */
    public IMGroupInfo getGroupInfo(String id) {
        return id == null ? null : groups.get(id);
    }

    /**
     * Keeps the group's new state for getGroupInfo.
     */
    public void updateGroupInfo(IMGroupInfo info) {
        if (info != null && info.getId() != null) {
            groups.put(info.getId(), info);
        }
    }
}
