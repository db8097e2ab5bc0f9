/*
 * Hosts SettingFragment and keeps the UserInfo handed over by the caller. A screen started with
 * request code 2 that returns RESULT_OK supplies a key and new value, which update userInfo and
 * mark it changed. On back, the updated userInfo goes back to the caller only if something
 * changed. All activity results are also passed to UMShareAPI, and the lifecycle overrides notify
 * Callback before calling super.
 */
package com.lorreno.contact.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorreno.contact.R;
import com.lorreno.contact.fragment.SettingFragment;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UserInfo;
import com.umeng.socialize.UMShareAPI;

public class SettingActivity extends BaseActivity {

    private static final String EXTRA_USER_INFO = "userInfo";
    private UserInfo userInfo;
    private boolean userInfoChangeFlag = false;

    public static void startActivity(Fragment fragment, UserInfo userInfo) {
        Intent intent = new Intent(fragment.getContext(), SettingActivity.class);
        // With a null userInfo the extra is left out; getPhone then returns "" and returned edits
        // are not applied.
        if (userInfo != null) intent.putExtra(EXTRA_USER_INFO, userInfo);
        // Started from the fragment with request code 2 so the fragment receives the result; the
        // same code 2 is checked in onActivityResult here for edit screens started by this
        // activity.
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * Never returns null: an absent userInfo or phone gives "".
     */
    public String getPhone() {
        if (userInfo == null || userInfo.getPhone() == null) {
            return "";
        }
        return userInfo.getPhone();
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_setting;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        loadRootFragment(R.id.flt_container, SettingFragment.newInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取第三方登陆回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Needs userInfo and a RESULT_OK answer; the edit screen's "key" and "newValue" extras are
        // applied to it.
        if (requestCode == 2 && resultCode == RESULT_OK && userInfo != null) {
            updateKeyValue(data.getStringExtra("key"), data.getStringExtra("newValue"));
            userInfoChangeFlag = true;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // With no change no result is set, so the caller gets the default cancelled result.
        if (userInfoChangeFlag) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_USER_INFO, userInfo);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }

    private void updateKeyValue(String key, String newValue) {
        userInfo.setKeyValue(key, newValue);
    }

    private void readIntent(Intent intent) {
        userInfo = intent.getParcelableExtra(EXTRA_USER_INFO);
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
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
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
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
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
