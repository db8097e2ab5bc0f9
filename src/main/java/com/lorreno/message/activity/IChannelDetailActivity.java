/*
 * Callbacks a channel detail screen receives: loaded group info with a success flag, the subscribe
 * state for a group id, and do-not-disturb state.
 */
package com.lorreno.message.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;

public interface IChannelDetailActivity extends IBaseActivity {

    void onMsgGroupInfoAccept(boolean success, MsgGroupInfo msgGroupInfo);

    void onChannelSubscribe(boolean isSubscribe, String groupId);

    void onMsgGroupDnd(MsgGroupDnd groupDnd);
}
