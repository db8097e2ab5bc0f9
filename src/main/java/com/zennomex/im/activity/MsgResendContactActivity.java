package com.zennomex.im.activity;

import android.app.Activity;

import com.zennomex.im.HandIM;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

/**
 * Forwarding messages to colleagues of a tenant. Chat is off in this build (see HandIM), which
 * the user is told.
 */
public class MsgResendContactActivity {

    public static void startActivity(Activity activity, String tenantId, ArrayList<MessageType> messages) {
        HandIM.getInstance().reportDisabled(activity);
    }
}
