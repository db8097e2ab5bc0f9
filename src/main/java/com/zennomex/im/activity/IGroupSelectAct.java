package com.zennomex.im.activity;

import com.zennomex.baselibrary.bean.IMGroupInfo;

import java.util.ArrayList;

/**
 * The host of GroupMembersListFragment: what the user did in the member list.
 */
public interface IGroupSelectAct {

    /** The confirm button with the checked members. */
    void onSelectAll(ArrayList<IMGroupInfo.User> users);

    /** A row's delete icon. */
    void onDelete(IMGroupInfo.User user);

    /** A tap on a member's row. */
    void onItemClick(IMGroupInfo.User user);

    /** The "all members" row. */
    void onAllClick();

    /** The group as loaded. */
    void onGroupInfo(IMGroupInfo imGroupInfo);
}
