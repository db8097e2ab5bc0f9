package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * The group was handed over, or msg says why not.
 */
public interface IGroupTransferAct extends IBaseActivity {

    void onTransferGroup(boolean isSuccess, String msg);
}
