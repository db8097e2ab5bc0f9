/*
 * Presenter for the login page. Password, Microsoft and third-party logins go to a LoginPresenter,
 * which reports back through the ILoginPresenter methods here. The SMS-code login runs directly
 * against ApiService and, once a token comes back, joins LoginPresenter at onLoginSuccess.
 * Requests run on the io scheduler and answer on the main thread. Every answer reaches the page
 * only while a view is attached, and otherwise it is dropped.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The login page's presenter: LoginPresenter runs the login chain and reports here, and this
 * passes its answers on to the page.
 */
public class BaseLoginPresenter extends BasePresenter<IBaseLoginFragment> implements ILoginPresenter {

    /**
     * Built with this, so LoginPresenter's results come back through the override methods below.
     */
    private final LoginPresenter loginPresenter = new LoginPresenter(this);
    /**
     * Retrofit service for the SMS-code requests, created with the presenter.
     */
    private final ApiService loginApi = RetrofitClient.getInstance().getService(ApiService.class);

    public void startLogin(String account, String password) {
        loginPresenter.startLogin(account, password);
    }

    public void startLogin(String account, String password, String captcha, String key) {
        loginPresenter.startLogin(account, password, captcha, key);
    }

    public void startMicrosoftLogin(String email, String password) {
        loginPresenter.startMicrosoftLogin(email, password);
    }

    public void thirdPartLogin(String openId, String accessToken, String platform) {
        loginPresenter.thirdPartLogin(openId, accessToken, platform);
    }

    /**
     * Sends the SMS code for a code login to the phone.
     */
    public void getLoginPhoneCaptcha(String phone, String interTelCode) {
        loginApi.getLoginPhoneCaptcha(phone, interTelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(captcha -> {
                    // A failed answer is reported as login error type 0, with the server's code as
                    // the error key and errorTimes -1.
                    if (captcha.isFailed()) {
                        onLoginError(0, captcha.getCode(), captcha.getMessage(), -1);
                    } else if (getView() != null) {
                        // The page keeps this captcha; its key goes back in mobileCodeLogin.
                        getView().onLoginPhoneCaptcha(captcha);
                    }
                }, this::onRequestError);
    }

    /**
     * Logs in with the SMS code sent for captcha; then the chain goes on as after a password login.
     */
    public void mobileCodeLogin(LoginCaptcha captcha, String mobile, String captchaCode) {
        // The parts go in the order the ApiService.mobileCodeLogin parameters declare; the literal
        // values are sent as written, followed by device ID, mobile, the typed code and the
        // captcha key.
        loginApi.mobileCodeLogin(Utils.getRequestBody("implicit"),
                Utils.getRequestBody("client"),
                Utils.getRequestBody("secret"),
                Utils.getRequestBody(DeviceUtil.getDeviceID()),
                Utils.getRequestBody(mobile),
                Utils.getRequestBody("app"),
                Utils.getRequestBody("P"),
                Utils.getRequestBody(captchaCode),
                Utils.getRequestBody(captcha.getCaptchaKey()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMobileCodeToken, this::onRequestError);
    }

    private void onMobileCodeToken(AccessToken2 accessToken) {
        // convert() turns the AccessToken2 into the token form LoginPresenter.onLoginSuccess
        // takes.
        if (accessToken.getSuccess()) {
            loginPresenter.onLoginSuccess(accessToken.convert());
        } else {
            // A refused token ends like a refused SMS request: type 0 with the server's code and
            // message.
            onLoginError(0, accessToken.getCode(), accessToken.getMessage(), -1);
        }
    }

    /**
     * Network or parse failures become type 3 with no error key; only the message in element 1 of
     * getError is used.
     */
    private void onRequestError(Throwable e) {
        String[] error = getError(e);
        onLoginError(3, null, error[1], -1);
    }

    public void doOtherRequest() {
        loginPresenter.doOtherRequest();
    }

    @Override
    public void onUnBindThirdPart(ThirdPartInfo thirdPartInfo, String message) {
        // The message argument is dropped; the platform passed on is thirdPartInfo.getProvider().
        if (getView() != null) getView().onThirdPartUnbind(thirdPartInfo, thirdPartInfo.getProvider());
    }

    @Override
    public void onLoginError(int type, String errorKey, String errorMessage, int errorTimes) {
        if (getView() != null) getView().onLoginError(type, errorKey, errorMessage, errorTimes);
    }

    @Override
    public void onDeviceForbidden() {
        // A forbidden device is reported as onDeviceStatus(true).
        if (getView() != null) getView().onDeviceStatus(true);
    }

    @Override
    public void onGetAccessToken(AppVersionResponse appVersionResponse) {
        if (getView() != null) getView().onAccessToken(appVersionResponse);
    }

    @Override
    public void onLoginSuccess() {
        if (getView() != null) getView().onLoginSuccess();
    }
}
