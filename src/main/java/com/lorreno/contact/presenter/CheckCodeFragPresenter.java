/*
 * Drives a phone-number change for a fragment view. It requests SMS codes, validates them and
 * submits the new number through ApiService, with every request running on the IO scheduler and
 * its result delivered on the Android main thread. There are two flows. The ordinary one is
 * checkCodeUpdatePhone followed by updatePhone; the other is getCatlCaptchaCode followed by
 * checkCatlCaptcha, which calls updateCatlPhone itself on a 200 or 204 reply. Every outcome
 * reaches the view through onGetCaptcha, onCheckUpdatePhone or onUpdatePhone, each taking a
 * success flag plus either data or a message.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.R;
import com.lorreno.contact.fragment.ICheckCodeFragment;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CheckCodeFragPresenter extends BasePresenter<ICheckCodeFragment> {
    /**
     * Created once in the constructor from the shared RetrofitClient and reused by every request
     * in this presenter.
     */
    private ApiService apiService;

    public CheckCodeFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * Both captcha request methods share onGetCaptchaCode and onGetCaptchaError, so the view gets
     * the same callback whichever flow asked.
     */
    public void getCaptchaCode(String orgId, String userId, String deviceId, String type, String phoneNum) {
        apiService.getSMSCodeForUpdatePhone(orgId, userId, deviceId, type, phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaCode, this::onGetCaptchaError);
    }

    public void getCatlCaptchaCode(String deviceId,String phoneNum, String captchaKey, String captchaCode) {
        // The type argument is fixed to "P" here, whereas getCaptchaCode takes it from the caller.
        apiService.getCatlSMSCodeForUpdatePhone(deviceId, phoneNum,"P", captchaKey, captchaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaCode, this::onGetCaptchaError);
    }


    /**
     * A reply that arrives but is marked failed still reaches the view as a failure, carrying the
     * server's message and code; only thrown errors go to onGetCaptchaError.
     */
    private void onGetCaptchaCode(Captcha captcha) {
        if(!captcha.isFailed()){
            getView().onGetCaptcha(true, captcha, null,null);
        }else{
            getView().onGetCaptcha(false, null, captcha.getMessage(),captcha.getCode());
        }
    }

    private void onGetCaptchaError(Throwable e) {
        // getError yields a string array whose slot 1 is used as the message; no code is
        // available, so the code argument is null.
        String[] error = getError(e);
        getView().onGetCaptcha(false, null, error[1],null);
    }

    /**
     * Only deviceId and countryCode are sent to checkCatlCaptcha; mobile, code and captcha are
     * captured by the lambda and handed to the success handler.
     */
    public void checkCatlCaptcha(String deviceId, String countryCode, String mobile, String code, String captcha) {
        apiService.checkCatlCaptcha(deviceId, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response-> onCheckCatlCaptchaSuccess(response,mobile,code,captcha),this::onCheckCatlCaptchaError);
    }

    private void onCheckCatlCaptchaSuccess(Response<ResponseBody> response,String code,String deviceId, String countryCode) {
        if(response!=null){
            // Both 200 and 204 count as accepted and start the update request; any other status
            // takes its message from the error body.
            if(response.code()==200||response.code()==204){
                updateCatlPhone(code,deviceId,countryCode);
            } else {
                getView().onUpdatePhone(false, Utils.getError(response.errorBody())[1]);
            }
        }else {
            // A null response falls back to the localized base_error_service string.
            getView().onUpdatePhone(false, Utils.getString(R.string.base_error_service));
        }
    }

    private void onCheckCatlCaptchaError(Throwable e) {
        String[] error = getError(e);
        getView().onUpdatePhone(false, error[1]);
    }

    /**
     * Uses the same handlers as updatePhone, so both update flows finish through onUpdatePhone.
     */
    public void updateCatlPhone(String deviceId, String countryCode, String code) {
        apiService.updateCatlPhone(deviceId, countryCode,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdatePhone, this::onUpdatePhoneError);
    }

    public void checkCodeUpdatePhone(String code, String newPhone,String token, String orgId) {
        apiService.validateSMSCaptchaForUpdatePhone(code,newPhone,token,orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onValidateCaptchaAccept, this::onValidateCaptchaError);
    }


    /**
     * On success the whole UpdatePhoneValidateInfo goes to the view; on failure only its message
     * is passed.
     */
    private void onValidateCaptchaAccept(UpdatePhoneValidateInfo captcha) {
        if(captcha.isSuccess()){
            getView().onCheckUpdatePhone(true, captcha,null);
        }else{
            getView().onCheckUpdatePhone(false, null,captcha.getMessage());
        }
    }

    private void onValidateCaptchaError(Throwable e) {
        String[] error = getError(e);
        getView().onCheckUpdatePhone(false, null,error[1]);
    }

    public void updatePhone(String code, String newPhone,String token, String orgId) {
        // The service takes orgId first, then code, newPhone and token, which differs from this
        // method's parameter order.
        apiService.updatePhone(orgId,code,newPhone,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdatePhone, this::onUpdatePhoneError);
    }

    private void onUpdatePhone(Response<ResponseBody> response) {
        // 200 or 204 reports success with an empty message. Other codes below 300, such as 201,
        // read the message from body(). Codes of 300 and above read errorBody(), which Retrofit
        // fills only for unsuccessful responses.
        if(response.code() == 200 || response.code() == 204){
            getView().onUpdatePhone(true, "");
        }else if (response.code() < 300){
            String[] error = getError(response.body());
            getView().onUpdatePhone(false, error[1]);
        }else{
            String[] error = getError(response.errorBody());
            getView().onUpdatePhone(false, error[1]);
        }
    }

    private void onUpdatePhoneError(Throwable e) {
        String[] error = getError(e);
        getView().onUpdatePhone(false, error[1]);
    }

}
