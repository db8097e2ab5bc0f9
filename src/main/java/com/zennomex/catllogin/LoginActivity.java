/*
 * Hosts the login and lock screens in one container. On bind it reads an int type from the launch
 * intent and loads one root fragment from the FragmentProvider singleton: login, fingerprint
 * unlock or set, or pattern unlock or set. Each time it resumes, it checks that a login provider
 * is registered and relaunches the app's launch intent if none is. Activity results are forwarded
 * to UMShareAPI, and no presenter or view contract is supplied.
 */
package com.zennomex.catllogin;

import android.content.Intent;
import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.ILoginActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.umeng.socialize.UMShareAPI;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/catllogin/catlloginctivity")
public class LoginActivity extends BaseActivity implements ILoginActivity {

    private static final String TAG = "LoginActivity";
    private int type;

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_activity_login;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        LogUtils.e("RetrofitClient", "logout login onCreate");
        // The type field must be filled before the switch reads it. A value matching no case loads
        // no fragment and leaves the container empty.
        readIntent(getIntent());
        // TYPE extra: 0 login, 1 fingerprint unlock, 2 pattern unlock, 3 set pattern, 4 set fingerprint
        switch (type) {
            case Constants.LoginPage.TYPE_DEFAULT:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getLoginFragment());
                break;
            case Constants.LoginPage.TYPE_UNLOCK_FINGERPRINT:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getFingerprintFragment(Constants.FingerFrgPage.TYPE_UN_LOCK));
                break;
            case Constants.LoginPage.TYPE_UNLOCK_PATTERN:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getPatternFragment(Constants.PatternFrgPage.TYPE_UN_LOCK));
                break;
            case Constants.LoginPage.TYPE_FINGERPRINT_SET:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getFingerprintFragment(Constants.FingerFrgPage.TYPE_SET_LOCK_FROM_SETTING));
                break;
            case Constants.LoginPage.TYPE_PATTERN_SET:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getPatternFragment(Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING));
                break;
        }
    }

    @Override
    public boolean isLoginPage() {
        // Only a BaseLoginFragment on top counts as the login page, so the fingerprint and pattern
        // screens report false.
        return getTopFragment() instanceof BaseLoginFragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The activity runs without a presenter; the fragments carry the screen logic.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    private void readIntent(Intent intent) {
        // A missing extra falls back to TYPE_DEFAULT, so a plain launch shows the login fragment.
        type = intent.getIntExtra(Constants.LoginPage.TYPE, Constants.LoginPage.TYPE_DEFAULT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(TAG,"on resume...");
        // Without a login provider the FragmentProvider has nothing to build fragments from. The
        // app's launch intent is then started with RESTART set to true, and this activity is not
        // finished here.
        if (FragmentProvider.getInstance().getLoginProvider() == null) {
            Intent intent= getPackageManager().
                    getLaunchIntentForPackage(getPackageName());
            intent.putExtra("RESTART",true);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results lets Umeng deliver third-party authorization replies back to its
        // listeners.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }
}
