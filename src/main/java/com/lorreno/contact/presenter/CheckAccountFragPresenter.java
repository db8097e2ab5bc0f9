/*
 * Checks the signed-in account's password by requesting an OAuth token with it, then reports the
 * result to the ICheckAccountFragment view. The password is encrypted with EncryptionUtils.RSA
 * using Key before it is sent, and the account name comes from the stored login account. A
 * non-empty access token counts as success, and the view always receives null as its second
 * argument.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.R;
import com.lorreno.contact.fragment.ICheckAccountFragment;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.EncryptionUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class CheckAccountFragPresenter extends BasePresenter<ICheckAccountFragment> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Public, static and non-final, so any code can replace the key used by later checkPassword
     * calls.
     */
    public static String Key = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJL0JkqsUoK6kt3JyogsgqNp9VDGDp+t3ZAGMbVoMPdHNT2nfiIVh9ZMNHF7g2XiAa8O8AQWyh2PjMR0NiUSVQMCAwEAAQ==";
    public void checkPassword(String password) {
        String pswd = EncryptionUtils.RSA.encrypt(password, Key);
        RequestBody username = Utils.getRequestBody(SPConfig.getString("sp_login_account", ""));
        RequestBody password1 = Utils.getRequestBody(pswd);
        RequestBody device_id = Utils.getRequestBody(DeviceUtil.getDeviceID());
        // captcha and captchaKey are passed as null, and Retrofit leaves null parts out of the
        // multipart body.
        apiService.checkPassword(username, password1, device_id, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> {
                    onCheckAccountAccept(accessToken);

                }, this::onCheckAccountError);

    }

    private void onCheckAccountAccept(AccessToken accessToken) {
        // A null token object gets a fixed localized error, while a token with an empty access
        // token reports the server's message.
        if (accessToken != null) {
            if (!StringUtils.isEmpty(accessToken.getAccessToken())) {
                getView().onCheckAccount(true, null,null);
            } else {
                getView().onCheckAccount(false, null, accessToken.getMessage());
            }
        } else {
            getView().onCheckAccount(false, null, Utils.getString(R.string.catl_account_check_error));
        }
    }

    /**
     * HTTP and network failures surface as a false check carrying getError's message.
     */
    private void onCheckAccountError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onCheckAccount(false, null, error[1]);
    }


}
