package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;

/**
 * The group created, or invited to; msg is set when it failed.
 */
public interface IGroupCreateActivity extends IBaseActivity {

    void onGroupCreate(boolean success, IMGroupInfo info, String msg);
}
