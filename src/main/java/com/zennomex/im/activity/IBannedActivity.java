/*
 * Callbacks a mute screen gets with the results of its requests: the group's mute state, muting or
 * unmuting the whole group, and unmuting one member.
 */
package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.GroupBanInfo;

/**
 * Answers of the mute requests.
 */
public interface IBannedActivity extends IBaseActivity {

    void onGroupBanInfo(boolean success, GroupBanInfo groupBanInfo, String msg);

    void onBanGroup(boolean success);

    void onUnBanGroup(boolean success);

    void onUnBanGroupMember(boolean success, GroupBanInfo.User bannedUser);
}
