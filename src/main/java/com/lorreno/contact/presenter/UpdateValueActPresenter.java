/*
 * Changes a user's profile and staff properties, including a phone-number change that relies on an
 * SMS code check and a user-type lookup. Every request runs on the IO scheduler and reports to the
 * activity view on the main thread. The update paths all end in onUpdateResponse, while captcha
 * requests and checks have their own view callbacks. updateCatlMobile first asks the server for
 * the user type, then runs either the mobile-change request followed by a property update, or the
 * property update alone.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.R;
import com.lorreno.contact.activity.IValueUpdateActivity;
import com.lorreno.contact.bean.OldMobile;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.dto.PropertyValue;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class UpdateValueActPresenter extends BasePresenter<IValueUpdateActivity> {

    /**
     * This string is passed as the key to the RSA helper when updateMobile encrypts the property's
     * current value.
     */
    public static String Key = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJL0JkqsUoK6kt3JyogsgqNp9VDGDp+t3ZAGMbVoMPdHNT2nfiIVh9ZMNHF7g2XiAa8O8AQWyh2PjMR0NiUSVQMCAwEAAQ==";
    ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * Sends one name/value pair. Both the reply and any error are reported through
     * onUpdateResponse.
     */
    public void updateKeyValue(String propertyName, String propertyValue){
        apiService.updateUserInfo(new KeyValue(propertyName, propertyValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateKeyValueAccept,this::onUpdateKeyValueError);
    }

    /**
     * 修改属性回调
     * @param response
     */
    private void onUpdateKeyValueAccept(Response response) {
        if (!(response.isFailed())) {
            getView().onUpdateResponse(true,response.getMessage());
        }else{
            getView().onUpdateResponse(false,response.getMessage());
        }
    }
    /**
     * 修改属性异常回调
     * @param throwable
     */
    private void onUpdateKeyValueError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onUpdateResponse(false,error[1]);
    }

    /**
     * Requests an SMS code with the fixed third argument "P" and null for the last two arguments.
     */
    public void getSmsCaptcha(String type, String phoneNumber) {
        apiService.getCatlSMSCodeForUpdatePhone(type, phoneNumber, "P", null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaCode, this::onGetCaptchaError);
    }

    private void onGetCaptchaCode(Captcha captcha) {
        if (!captcha.isFailed()) {
            getView().onGetCaptcha(true, captcha, null, null);
        } else {
            // On failure, both the server's message and its code are passed on, so the view can
            // react to the code. A network error passes no code.
            getView().onGetCaptcha(false, null, captcha.getMessage(), captcha.getCode());
        }

    }

    private void onGetCaptchaError(Throwable t) {
        String[] error = getError(t);
        getView().onGetCaptcha(false, null, error[1], null);
    }

    public void checkCatlSMScode(String smsCode, String mobile) {
        apiService.checkCatlSMScode(smsCode, mobile, "P")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckCatlCaptchaSuccess, this::onCheckCatlCaptchaError);
    }
    /**
     * Success is decided by HTTP status: 200 and 204 pass, and any other code takes its message
     * from the error body through Utils.getError.
     */
    private void onCheckCatlCaptchaSuccess(retrofit2.Response<ResponseBody> objectCatlApi) {
        if (objectCatlApi != null) {
            if (objectCatlApi.code() == 200|| objectCatlApi.code()==204) {
                getView().onCheckCode(true, "");
            } else {
                getView().onCheckCode(false, Utils.getError(objectCatlApi.errorBody())[1]);
            }

        } else {
            // A null response falls back to a generic service-error string from resources.
            getView().onCheckCode(false, Utils.getString(R.string.base_error_service));
        }

    }

    private void onCheckCatlCaptchaError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onCheckCode(false, error[1]);
    }

    /**
     * If the lookup returns a successful reply with type "I", the mobile-change request is sent
     * first. For any other type, only the property update runs. A reply that is not successful
     * reports a fixed failure message, and a network error goes to onUpdateKeyValueError.
     */
    public void updateCatlMobile(String tenantId, String newPhone, TenantUserInfo.Property property, String empNum) {
        apiService.getUserType(empNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        if ("I".equals(response.getUserType())) {
                            updateMobile(tenantId, newPhone, property, empNum);
                        } else {
                            updateProperty(tenantId, newPhone, property);
                        }
                    }else {
                        getView().onUpdateResponse(false, "获取用户类型失败");
                    }
                }, this::onUpdateKeyValueError);

    }

    /**
     * The property's current value is encrypted with Key and placed, together with the last
     * argument, in an OldMobile body. The property update follows only when the reply's status is
     * 0; otherwise the reply's message goes to the view.
     */
    private void updateMobile(String newPhone, String empNum, TenantUserInfo.Property property, String oldPhone) {
        OldMobile oldMobile = new OldMobile(oldPhone, EncryptionUtils.RSA.encrypt(property.getPropertyValue(), Key));
        apiService.updateCatlMobile(newPhone, oldMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == 0) {
                        updateProperty(newPhone, empNum, property);
                    } else {
                        getView().onUpdateResponse(false, result.getMessage());
                    }
                }, this::onUpdateKeyValueError);
    }


    /**
     * The body copies key, type and value unchanged from the property. The first two arguments are
     * passed straight to updateStaffInfo, and the reply is handled by onUpdateKeyValueAccept.
     */
    public void updateProperty(String tenantId, String newValue, TenantUserInfo.Property property) {

        PropertyValue propertyValue = new PropertyValue();
        propertyValue.setKey(property.getKey());
        propertyValue.setPropertyType(property.getPropertyType());
        propertyValue.setPropertyValue(property.getPropertyValue());

        apiService.updateStaffInfo(tenantId, newValue, propertyValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateKeyValueAccept, this::onUpdateKeyValueError);
    }


}
