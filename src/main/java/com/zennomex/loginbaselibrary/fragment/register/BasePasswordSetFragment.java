/*
 * Drives the final password step of registration and then signs the new user in. register records
 * the account, calling code and password and hands the request to BasePasswordSetPresenter.
 * onRegisterSuccess shows a success dialog and starts a login with those saved values.
 * onAccessToken gates further work on a per-account privacy consent, parking the global access
 * token while the consent screen is open. onLoginSuccess stores the account and opens the home
 * screen. The later callbacks read mAccount, mPassword and image0Dialog, so register and then
 * onRegisterSuccess must run before them.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image0Dialog;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.presenter.BasePasswordSetPresenter;

public abstract class BasePasswordSetFragment extends BaseFragment<BasePasswordSetPresenter, IBasePasswordSetFragment> implements IBasePasswordSetFragment {
    /**
     * Created only in onRegisterSuccess. The consent-cancel, login success and login error paths
     * dismiss it, so those paths assume registration already succeeded.
     */
    Image0Dialog image0Dialog;
    private String mPassword;
    private String mAccount;
    /**
     * Holds the global token while the consent screen runs, so it can be put back once the user
     * agrees.
     */
    private String accessToken;
    private String countryCode;

    @Override
    protected BasePasswordSetPresenter createPresenter() {
        return new BasePasswordSetPresenter();
    }

    @Override
    protected IBasePasswordSetFragment createView() {
        return this;
    }

    protected void register(String checkerUid, String account, RegisterInfo registerInfo){
        this.mAccount=account;
        countryCode=registerInfo.getInternationalTelCode();
        mPassword=registerInfo.getPassword();
        showLoading();
        getPresenter().register(checkerUid,registerInfo);
    }

    @Override
    public void onRegisterSuccess(RegisterResponse response) {
        dismissLoading();
        image0Dialog = new Image0Dialog.Builder()
                .setMainImgRes(R.drawable.login_base_accomplish)
                .setSubImgRes(R.drawable.login_base_complete)
                .setMainTitle(Utils.getString(R.string.base_register_success))
                .setSubTitle(String.format(Utils.getString(R.string.base_on_login),DeviceUtil.getAppName()))
                .build(getContext());
        image0Dialog.show();
        // An e-mail address is sent as is. A phone number gets its calling code prefixed, so code
        // 44 with account 7000 logs in as 44-7000.
        if (mAccount.contains("@")){
            getPresenter().startLogin(mAccount,mPassword);
        }else {
            getPresenter().startLogin(countryCode+"-"+mAccount,mPassword);
        }
    }

    @Override
    public void onAccessToken() {
        // 检查是否已同意隐私协议
        boolean isAgree = SPConfig.getBoolean("sp_agree_privacy"+mAccount, false);
        // The consent flag is keyed per account, so agreeing once covers only this exact account
        // string.
        if (isAgree) {
            // 如果已同意则直接调用业务
            getPresenter().doOtherRequest();
        } else {
            // 未同意隐私协议则跳转到协议页面
            // 暂存并清除 accessToken
            accessToken = Hippius.getAccessToken();
            Hippius.setAccessToken(null);
            // Request code 21 links this launch to the matching branches in onActivityResult.
            ProtocolActivity.startActivityForResult(this, ProtocolActivity.TYPE_CONSENT, 21);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Agreement saves the flag for next time, restores the parked token and resumes the
        // pending request.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            SPConfig.putBoolean("sp_agree_privacy"+mAccount, true);
            Hippius.setAccessToken(accessToken);
            getPresenter().doOtherRequest();

        } else if (requestCode == 21) {
            // Any other result for code 21, such as the user backing out, closes the loading view
            // and dialog and pops back to the previous screen, leaving the global token cleared.
            dismissLoading();
            image0Dialog.dismiss();
            popTo(getPreFragment().getClass(), true);
        }
    }

    @Override
    public void onLoginSuccess() {
        cacheLoginInfo(mAccount, mPassword);
        image0Dialog.dismiss();

        ARouter.getInstance().build("/home/homeactivity")
                .navigation(getActivity());
        getActivity().finish();
    }

    /**
     * 缓存登陆信息
     *
     * @param account  账号
     * @param password 密码（不保存在设备上）
     */
    protected void cacheLoginInfo(String account, String password) {
        SPConfig.putString("sp_login_account", account);
    }

    @Override
    public void onLoginError(int code, String hint) {
        image0Dialog.dismiss();
        Toast(hint);
    }

    @Override
    public void onError(int code, String hint) {
        dismissLoading();
        Toast(hint);
    }
}
