package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * The group's new name was saved, or msg says why not.
 */
public interface IValueUpdateActivity extends IBaseActivity {

    void onUpdateName(boolean isSucc, String msg);
}
