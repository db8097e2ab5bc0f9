/*
 * Shows two switches that turn automatic app updates on or off for Wi-Fi and for the mobile
 * network, and keeps them in step with stored preferences. When the views are bound, init reads
 * both flags from SPConfig, sets the switches to match, and then installs listeners. Each listener
 * writes a change back under the same key and sets its switch to the new state. Each lifecycle
 * override reports the event to Callback before passing it on to the superclass.
 */
package com.lorreno.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.lorreno.application.R;
import com.lorreno.application.R2;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;

public class AppDownloadSetActivity extends BaseActivity {
    @BindView(R2.id.catl_switch_wifi)
    SwitchView switchWifi;
    @BindView(R2.id.catl_switch_g)
    SwitchView switchG;

    /**
     * Starts this screen from the given activity and passes no extras.
     */
    public static void startActivity(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, AppDownloadSetActivity.class));
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_download_set;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // The defaults apply only when nothing has been stored yet, so a fresh install reads Wi-Fi
        // as true and the mobile flag as false.
        boolean isAutoUpdateWIFI = SPConfig.getBoolean("sp_app_auto_update_when_wifi", true);
        boolean isAutoUpdate4G = SPConfig.getBoolean("sp_app_auto_update_when_g", false);
        switchWifi.setOpened(isAutoUpdateWIFI);
        switchG.setOpened(isAutoUpdate4G);
        // Each handler saves the preference before it updates the switch, so the stored value and
        // the shown state agree after every toggle.
        switchWifi.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_wifi", true);
                switchWifi.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_wifi", false);
                switchWifi.setOpened(false);
            }
        });

        switchG.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_g", true);
                switchG.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_g", false);
                switchG.setOpened(false);
            }
        });
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
