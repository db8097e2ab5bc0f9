/*
 * Callbacks for a channel list screen: the loaded groups, a subscribe change for one group id, and
 * an error message.
 */
package com.lorreno.message.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupInfo;

import java.util.ArrayList;

public interface IChannelListActivity extends IBaseActivity {

    void onChannelList(ArrayList<MsgGroupInfo> msgGroupInfos);

    void onChannelSubscribe(boolean isSubscribe, String groupId);

    void onError(String errorMsg);
}
