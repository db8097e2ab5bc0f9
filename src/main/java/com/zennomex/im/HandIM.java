package com.zennomex.im;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.utils.Utils;

/**
 * The entry to the chat engine. This build has chat switched off (Constants.IM_ENABLE), so there
 * is no conversation screen to open: the calls that would open one tell the user that chat is
 * off.
 */
public class HandIM {

    private static final HandIM INSTANCE = new HandIM();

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
}
