package com.zennomex.im.activity;

import com.zennomex.im.model.ConversationInfo;

/**
 * A conversation was ticked or unticked in the forward list.
 */
public interface IMsgResendAct {

    void onCheck(ConversationInfo info, boolean checked);
}
