/*
 * Drives the reset-password screen through the network service. sendPhoneCaptcha or
 * sendEmailCaptcha asks for a code. resetPassword first has the server check the code, then
 * installs an app token to fetch the public key, encrypts the new password with it and submits it.
 * Every request runs on the io scheduler and reports to the view on the main thread. The field
 * initTokenSet records that the token is still installed in Hippius, so the error path can remove
 * it when the chain fails between setting and clearing it.
 */
package com.zennomex.catllogin.password;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Resets a forgotten password: a code to the phone or mailbox, checked by the server, then the new
 * password, encrypted with the server's public key as at login.
 */
public class PasswordResetPresenter extends BasePresenter<IPasswordResetFragment> {

    /**
     * Sent as the purpose of both the SMS and the e-mail code request.
     */
    static final String CAPTCHA_TYPE = "resetPassword";

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * volatile because it is written in doOnNext on an io thread and read in onResetError on the
     * main thread.
     */
    private volatile boolean initTokenSet;

    /**
     * imageCode and imageKey: the image captcha solved before the SMS goes out.
     */
    public void sendPhoneCaptcha(String phone, String countryCode, String imageCode, String imageKey) {
        apiService.getPhoneCaptcha(phone, countryCode, CAPTCHA_TYPE, imageCode, imageKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptcha, this::onCaptchaError);
    }

    public void sendEmailCaptcha(String email) {
        apiService.getEmailCaptcha(email, CAPTCHA_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptcha, this::onCaptchaError);
    }

    /**
     * A reply can come back flagged as failed instead of as an error, so its message goes to the
     * same view callback as a transport failure.
     */
    private void onCaptcha(Captcha captcha) {
        if (getView() == null) return;
        if (!captcha.isFailed()) {
            getView().onCaptchaSent(captcha);
        } else {
            getView().onCaptchaError(captcha.getMessage());
        }
    }

    private void onCaptchaError(Throwable e) {
        // The element at index 1 of getError's result is the text handed to the view.
        if (getView() != null) getView().onCaptchaError(getError(e)[1]);
    }

    public void resetPassword(String account, String password, String captchaKey, String captcha) {
        apiService.checkCaptcha(captchaKey, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCaptchaChecked(response, account, password, captchaKey, captcha),
                        this::onResetError);
    }

    /**
     * captchaKey and captcha are sent again with the reset request after this check passes.
     */
    private void onCaptchaChecked(CaptchaCheckResponse response, String account, String password,
                                  String captchaKey, String captcha) {
        // A failed check stops here, before any token or key is requested.
        if (response.isFailed()) {
            if (getView() != null) getView().onResetError(response.getMessage());
            return;
        }
        // the public key is fetched with the app's own token, as at login
        apiService.getInitToken()
                .doOnNext(token -> {
                    // The public-key request goes out while this token is installed, and the flag
                    // is set with it so onResetError knows to remove it.
                    Hippius.setAccessToken(token.getAccessToken());
                    initTokenSet = true;
                })
                .flatMap(token -> apiService.getPublicKey())
                .doOnNext(key -> {
                    // The token is removed as soon as the key arrives, before the reset request
                    // itself is sent.
                    Hippius.clearAccessToken();
                    initTokenSet = false;
                })
                .flatMap(key -> apiService.resetPassword(account,
                        EncryptionUtils.RSA.encrypt(password, key.getPublicKey()), captchaKey, captcha))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResetResponse, this::onResetError);
    }

    /**
     * An HTTP error status takes its message from the error body, and a successful body flagged as
     * failed shows its own message. Anything else, including an empty body, counts as success.
     */
    private void onResetResponse(retrofit2.Response<Response> response) {
        if (getView() == null) return;
        Response body = response.body();
        if (!response.isSuccessful()) {
            getView().onResetError(getError(response.errorBody())[1]);
        } else if (body != null && body.isFailed()) {
            getView().onResetError(body.getMessage());
        } else {
            getView().onPasswordReset();
        }
    }

    private void onResetError(Throwable e) {
        // A failure after the token is set but before the key arrives would leave it installed, so
        // it is removed here. Errors from the code check or from the reset request find the flag
        // false.
        if (initTokenSet) {
            Hippius.clearAccessToken();
            initTokenSet = false;
        }
        if (getView() != null) getView().onResetError(getError(e)[1]);
    }
}
