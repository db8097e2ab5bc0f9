package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.Bullet;

/**
 * The bulletin published; message is set when it failed.
 */
public interface IBulletCreateActivity extends IBaseActivity {

    void onBulletCreate(boolean success, Bullet bullet, String message);
}
