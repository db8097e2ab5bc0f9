package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * The bulletin was deleted, or message says why not.
 */
public interface IBulletDetailAct extends IBaseActivity {

    void onBulletDelete(boolean success, String message);
}
