package com.zennomex.im.activity;

import android.content.Context;

import com.zennomex.im.HandIM;
import com.zennomex.im.model.MessageType;

/**
 * Forwarding a message to chats. Chat is off in this build (see HandIM), which the user is told.
 */
public class MsgResendActivity {

    public static void startActivity(Context context, MessageType message) {
        HandIM.getInstance().reportDisabled(context);
    }
}
