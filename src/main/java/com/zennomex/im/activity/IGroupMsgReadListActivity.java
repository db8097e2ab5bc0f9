package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

import java.util.ArrayList;

/**
 * The userIds of those who have read the message (empty when the list could not be loaded).
 */
public interface IGroupMsgReadListActivity extends IBaseActivity {

    void onReadList(boolean isSuccess, ArrayList<String> list);
}
