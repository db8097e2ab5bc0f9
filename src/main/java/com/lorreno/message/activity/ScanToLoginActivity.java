/*
 * Handles the confirmation step of a QR-code login. The code id arrives as an intent extra. When
 * it is present, the screen shows loading and reports "scan" through the presenter. The login and
 * cancel buttons then send "login" or "cancel" for the same id. Each result callback dismisses the
 * loading indicator. A successful login or cancel closes the screen, while a failure shows a
 * dialog whose OK button also closes it. A missing id shows that dialog at once, and no request is
 * made.
 */
package com.lorreno.message.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.presenter.ScanToLoginPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog2;

/**
 * 扫码登录
 * <p>
 * scan 发送二维码信息
 * cancel 发送取消
 * login 发送确定登录
 */
public class ScanToLoginActivity extends BaseActivity<ScanToLoginPresenter, IScanToLoginActivity> implements IScanToLoginActivity {

    /**
     * Extra key shared by `startActivity` and `onBindView`.
     */
    private static final String CODE_ID = "CODE_ID";

    @BindView(R2.id.catl_tv_login_confirm)
    TextView tvLoginConfirm;

    /**
     * Set once from the intent; when it is empty, both buttons do nothing.
     */
    private String qrCodeId;

    public static void startActivity(Activity activity, String codeId) {
        Intent intent = new Intent(activity, ScanToLoginActivity.class);
        intent.putExtra(CODE_ID, codeId);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_scan_to_login;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String content = Utils.getString(R.string.msg_login_confirm);
        tvLoginConfirm.setText(content);
        qrCodeId = getIntent().getStringExtra(CODE_ID);
        // This branch runs when `StringUtils.isEmpty` reports the id empty; the dialog then ends
        // the screen, so no scan request is ever sent.
        if (StringUtils.isEmpty(qrCodeId)) {
            showTipDialog(Utils.getString(R.string.base_scan_error_result));
        } else {
            // Loading stays visible until `onStartScanResult` dismisses it.
            showLoading();
            getPresenter().startToScan(qrCodeId, "scan");
        }
    }

    @Override
    protected ScanToLoginPresenter createPresenter() {
        return new ScanToLoginPresenter();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnClick(R2.id.catl_btn_msg_scan_login)
    public void doLogin() {
        // Returns before `showLoading`, so no spinner is left without a callback to dismiss it.
        if(StringUtils.isEmpty(qrCodeId)){
            return;
        }
        showLoading();
        //确认登录
        getPresenter().scanToLogin(qrCodeId, "login");
    }

    @OnClick(R2.id.catl_btn_msg_scan_cancel)
    public void cancel() {
        if(StringUtils.isEmpty(qrCodeId)){
            return;
        }
        showLoading();
        //取消登录
        getPresenter().scanToCancel(qrCodeId, "cancel");
    }

    /**
     * On failure, `errorMsg` becomes the dialog text, and closing the dialog finishes the
     * activity.
     */
    @Override
    public void scanToLoginResult(boolean success, String errorMsg) {
        dismissLoading();
        if (success) {
            finish();
        } else {
            showTipDialog(errorMsg);
        }
    }

    @Override
    public void scanToCancelResult(boolean success, String errorMsg) {
        dismissLoading();
        if (success) {
            finish();
        } else {
            showTipDialog(errorMsg);
        }
    }

    /**
     * On success the screen stays open, waiting for the user to confirm or cancel.
     */
    @Override
    public void onStartScanResult(boolean success, String errorMsg) {
        dismissLoading();
        if (!success)
            showTipDialog(errorMsg);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and OK finishes the activity;
     * every error path ends the screen.
     */
    private void showTipDialog(String msg) {
        new TipDialog2.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(msg)
                .setCancelAble(false)
                .setOkText(Utils.getString(R.string.base_ok))
                .setPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).build(this).show();
    }

    @Override
    protected IScanToLoginActivity createView() {
        return this;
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
