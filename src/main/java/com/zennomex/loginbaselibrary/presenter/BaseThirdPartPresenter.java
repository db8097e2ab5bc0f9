/*
 * Performs password login for the third-party binding flow and then binds an external account to
 * the signed-in user. startLogin RSA-encrypts the password with the Key field and posts it to
 * getAccessToken with the device ID and any captcha. It then returns either the token or a parsed
 * error to the view. bindThirdPartInfo posts the provider data together with an access token. All
 * results arrive on the main thread, and getView casts to IBaseThirdPartBindFragment, so the
 * attached view must implement that interface.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.bind.IBaseThirdPartBindFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class BaseThirdPartPresenter extends BaseLoginPresenter {
    /**
     * Public key text handed to EncryptionUtils.RSA.encrypt for every password before it is sent.
     */
    public static String Key= "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJL0JkqsUoK6kt3JyogsgqNp9VDGDp+t3ZAGMbVoMPdHNT2nfiIVh9ZMNHF7g2XiAa8O8AQWyh2PjMR0NiUSVQMCAwEAAQ==";
    private static final String TAG = "BaseThirdPartPresenter";

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * Passes null captcha values, which become null parts, so the request goes out without captcha
     * fields.
     */
    @Override
    public void startLogin(String account, String password) {
        startLogin( account,  password,null ,null);
    }

    @Override
    public void startLogin(String account, String password, String captcha, String captchaKey) {
        // 加密密码
        String encryptPwd= EncryptionUtils.RSA.encrypt(password,Key );
        RequestBody captchas=null;
        RequestBody captchaKeys=null;
        // Null or empty captcha text becomes a null part, and Retrofit then omits that part rather
        // than sending an empty field.
        if(StringUtils.isEmpty(captcha)){
            captchas=null;
        }else{
            captchas=Utils.getRequestBody(captcha);
        }
        if(StringUtils.isEmpty(captchaKey)){
            captchaKeys=null;
        }else{
            captchaKeys=Utils.getRequestBody(captchaKey);
        }
        // Work runs on an io thread and results switch to the main thread, so the view callbacks
        // may touch the UI directly.
        apiService.getAccessToken(Utils.getRequestBody(account),
                Utils.getRequestBody(encryptPwd),
                Utils.getRequestBody(DeviceUtil.getDeviceID()),
                captchas,
                captchaKeys)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, this::onLoginError);
    }

    @Override
    public IBaseThirdPartBindFragment getView() {
        return (IBaseThirdPartBindFragment) super.getView();
    }

    private void onLoginSuccess(AccessToken accessToken) {
        getView().onGetAccessToken(accessToken);
    }

    /**
     * Utils.getError supplies the code at index 0, which is parsed as an integer, and the message
     * at index 1. A code that is not numeric would throw NumberFormatException here.
     */
    private void onLoginError(Throwable throwable) {
        String[] errors = Utils.getError(throwable);
        getView().onGetTokenError(Integer.valueOf(errors[0]), null, errors[1], -1);
    }

    public void bindThirdPartInfo(ThirdPartInfo thirdPartInfo, String accessToken) {
        apiService.bindThirdPart(accessToken,
                Utils.getRequestBody("implicit"),
                Utils.getRequestBody("client"),
                Utils.getRequestBody("secret"),
                Utils.getRequestBody(DeviceUtil.getDeviceID()),
                Utils.getRequestBody(thirdPartInfo.getProvider()),
                Utils.getRequestBody(thirdPartInfo.getOpenAccessToken()),
                Utils.getRequestBody(thirdPartInfo.getOpenId()),
                Utils.getRequestBody("android"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindThirdSuccess, this::onBindThirdError);
    }

    /**
     * An HTTP success can still carry a failure flag, in which case the server message is shown as
     * a bind error.
     */
    private void onBindThirdSuccess(AccessToken2 accessToken2) {
        if (accessToken2.getSuccess()) {
            getView().onBindThirdPartSuccess();
        } else {
            getView().onBindThirdPartError(accessToken2.getMessage());
        }
    }

    /**
     * Transport or HTTP failures report only the message part of getError and log the raw
     * throwable message.
     */
    private void onBindThirdError(Throwable throwable) {
        String[] ss = getError(throwable);
        getView().onBindThirdPartError(ss[1]);
        LogUtils.e(TAG,"--------"+throwable.getMessage());
    }
}
