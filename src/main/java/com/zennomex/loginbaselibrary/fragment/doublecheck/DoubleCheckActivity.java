/*
 * Hosts a second confirmation step. It reads an access token and a phone number from its launching
 * intent and loads CheckPhoneFragment into the container when a phone is present, or
 * BindPhoneFragment otherwise. A fragment ends the flow by calling onDoubleCheckSuccess, which
 * returns RESULT_OK to the caller. A RESULT_OK from request 0x100 returns code 44 instead. Each
 * lifecycle override reports to Callback before handing on to the superclass.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.R;

/**
 * 二次确认Activity
 */
public class DoubleCheckActivity extends BaseActivity {

    private static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static final String EXTRA_PHONE = "phone";

    private static final int WEBACT_REQUEST_CODE = 0x100;

    private String mAccessToken;

    private String mPhone;

    /**
     * Launches from a fragment so the result comes back to that fragment's onActivityResult under
     * requestCode. The token and phone travel as intent extras.
     */
    public static void startActivityForResult(Fragment resource, String token, String phone, int requestCode) {
        Intent intent = new Intent(resource.getContext(), DoubleCheckActivity.class);
        intent.putExtra(EXTRA_ACCESS_TOKEN, token);
        intent.putExtra(EXTRA_PHONE, phone);
        resource.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The intent must be read before init, because init chooses the fragment from mPhone.
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        mAccessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        mPhone = intent.getStringExtra(EXTRA_PHONE);
    }

    private void init() {
        // If mPhone is empty, the binding fragment is shown and receives only the token; otherwise
        // the check fragment gets both the phone and the token.
        if (!StringUtils.isEmpty(mPhone)) {
            CheckPhoneFragment checkPhoneFragment = CheckPhoneFragment.newInstance(mPhone, mAccessToken);
            loadRootFragment(R.id.flt_container, checkPhoneFragment);
        } else {
            BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance(mAccessToken);
            loadRootFragment(R.id.flt_container, bindPhoneFragment);
        }
    }

    public void onDoubleCheckSuccess() {
        Intent intent = new Intent();
        // -1 is RESULT_OK, so the launching fragment sees success; the returned intent carries no
        // extras.
        setResult(-1, intent);
        finish();
    }


    @Override
    protected Object setLayout() {
        return R.layout.base_activity_double_check;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Neither a presenter nor a view contract is supplied for this screen.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 0x100 ends this screen; any other result is passed
        // only to the superclass and the screen stays open.
        if (requestCode == WEBACT_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(44);//此处重新定义一个 RESULT_CODE
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Callback is notified before the superclass in each lifecycle override below.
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
