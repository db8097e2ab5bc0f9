/*
 * Handles the second-factor phone check after a password login. It first requests an SMS code for
 * the logged-in account. It then trades that code, together with the stored login account and
 * password, for an access token. Both calls run on an io thread and report to ICheckPhoneFragment
 * on the main thread. A successful check stores the new token globally in Hippius, while a failed
 * one clears it.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.CaptchaLoginParams;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.fragment.doublecheck.ICheckPhoneFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckPhoneFragPresenter extends BasePresenter<ICheckPhoneFragment> {
    private ApiService apiService= RetrofitClient.getInstance().getService(ApiService.class);

    // phone 格式为 "区号-手机号"
    public void getSmsCaptcha(String phone,String captcha,String captchaKey){
        // The phone must contain a hyphen: 44-7000 gives s[0] 44 as the calling code and s[1] 7000
        // as the number. Text without a hyphen leaves s[1] out of range.
        final String[] s = phone.split("-");
        // The fixed type secondCheck and the current login account, as userNumber, are sent along
        // with the number and the captcha.
        apiService.getPhoneCaptchaNew(s[1], s[0], "secondCheck",captcha,captchaKey,Hippius.getLoginAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSmsCaptchaAccept,this::onSmsCaptchaError);

    }

    private void onSmsCaptchaAccept(Captcha captcha) {

        if (!captcha.isFailed()) {
            getView().onGetCaptcha(true, captcha.getCode(), captcha, captcha.getMessage());
        } else {
            getView().onGetCaptcha(false, captcha.getCode(), null, captcha.getMessage());
        }
    }

    /**
     * Network failures have no server code, so null is passed along with the message from
     * getError.
     */
    private void onSmsCaptchaError(Throwable throwable) {
        String[] ss = getError(throwable);
        getView().onGetCaptcha(false, null, null, ss[1]);

    }
    //  校验短信验证码并获取accessToken
    public void checkCaptcha(String captchaKey,String captcha){
        CaptchaLoginParams captchaLoginParams = new CaptchaLoginParams();
        captchaLoginParams.setCaptcha(captcha);
        captchaLoginParams.setCaptchaKey(captchaKey);
        captchaLoginParams.setClientId("client");
        captchaLoginParams.setClientSecret("secret");
        // Reuses the account and password held by Hippius from the earlier login, so this must run
        // in the same session that stored them.
        captchaLoginParams.setUserName(Hippius.getLoginAccount());
        captchaLoginParams.setPassword(Hippius.getLoginPassword());
        captchaLoginParams.setSourceType("app");
        captchaLoginParams.setGrantType("password");
        captchaLoginParams.setDeviceId(DeviceUtil.getDeviceID());
        apiService.checkCaptchaAndOath(captchaLoginParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCaptchaCheckSuccess,this::onCaptchaCheckError);
    }

    private void onCaptchaCheckSuccess(AccessToken accessToken) {
        // Only a non-empty token counts as success, and it becomes the global token before the
        // view is told.
        if (!StringUtils.isEmpty(accessToken.getAccessToken())) {
            Hippius.setAccessToken(accessToken.getAccessToken());
            getView().onCheckSmsCaptcha(true, null);
        } else {
            getView().onCheckSmsCaptcha(false, "验证不通过");
        }
    }

    /**
     * Maps a plain captcha check result to the same view callback without touching the token.
     */
    private void onCaptchaCheckResponse(CaptchaCheckResponse captchaCheckResponse) {
        if (!captchaCheckResponse.isFailed()) {
            getView().onCheckSmsCaptcha(true, null);
        } else {
            getView().onCheckSmsCaptcha(false, captchaCheckResponse.getMessage());
        }
    }

    private void onCaptchaCheckError(Throwable throwable) {
        String[] ss = getError(throwable);
        // Empties the global token so a failed check does not leave an earlier value in place.
        Hippius.setAccessToken("");

        getView().onCheckSmsCaptcha(false, ss[1]);
    }
}
