/*
 * One callback that delivers a group's do-not-disturb state to the settings screen.
 */
package com.lorreno.message.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupDnd;

public interface IMsgGroupSetActivity extends IBaseActivity {

    void onMsgGroupDnd(MsgGroupDnd groupDnd);
}
