/*
 * Two requests for the phone binding page, each run on the io scheduler and answered on the main
 * thread. getSmsCaptcha asks for a code of type secondCheck, passing the image code and its key;
 * bindPhone sends the captcha key, the typed code and the phone with a bearer token. Answers are
 * dropped while no view is attached.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.doublecheck.IBindPhoneFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * Binds a phone to the account during the second check: an SMS code to the new phone, then the
 * bind with that code, authorised by the token parked for the check.
 */
public class BindPhoneFragPresenter extends BasePresenter<IBindPhoneFragment> {

    /**
     * Sent as the captcha type of every SMS request here.
     */
    private static final String CAPTCHA_TYPE = "secondCheck";

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getSmsCaptcha(String countryCode, String phone, String imageCode, String codeKey) {
        apiService.getPhoneCaptcha(phone, countryCode, CAPTCHA_TYPE, imageCode, codeKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSmsCaptchaAccept, this::onSmsCaptchaError);
    }

    private void onSmsCaptchaAccept(Captcha captcha) {
        if (getView() == null) return;
        // On success the page gets the Captcha object; on failure it gets null plus the server's
        // code and message.
        if (!captcha.isFailed()) {
            getView().onGetCaptcha(true, captcha.getCode(), captcha, captcha.getMessage());
        } else {
            getView().onGetCaptcha(false, captcha.getCode(), null, captcha.getMessage());
        }
    }

    /**
     * The server's error code is kept: "captcha.validate.captcha.notnull" turns the image captcha on.
     */
    private void onSmsCaptchaError(Throwable throwable) {
        String[] error;
        // An HTTP error with a response is parsed from its error body, so error[0] keeps the
        // server's error code.
        if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
            error = getError(((HttpException) throwable).response().errorBody());
        } else {
            error = getError(throwable);
            // Any other failure clears the code to null, so the page sees only a message.
            error[0] = null;
        }
        if (getView() != null) getView().onGetCaptcha(false, error[0], null, error[1]);
    }

    public void bindPhone(String captchaKey, String code, String phone, String countryCode, String accessToken) {
        // The token is prefixed with "bearer " to form the authorisation value.
        apiService.bindPhone(captchaKey, code, phone, countryCode, "bearer " + accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindPhoneResponse, this::onBindPhoneError);
    }

    private void onBindPhoneResponse(Response response) {
        if (getView() == null) return;
        if (!response.isFailed()) {
            // Success carries no message.
            getView().onBindPhone(true, null);
        } else {
            getView().onBindPhone(false, response.getMessage());
        }
    }

    private void onBindPhoneError(Throwable throwable) {
        // Only the message in error[1] reaches the page; the code is discarded.
        String[] error = getError(throwable);
        if (getView() != null) getView().onBindPhone(false, error[1]);
    }
}
