package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * Members were removed, or code is the server's error message.
 */
public interface IMemberRemoveAct extends IBaseActivity {

    void onRemove(boolean success, String code);
}
