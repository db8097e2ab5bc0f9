package com.zennomex.loginbaselibrary.fragment.login;

import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBaseLoginFragment extends IBaseFragment {

    void onAccessToken(AppVersionResponse response);

    void onDeviceStatus(boolean status);

    void onLoginSuccess();

    void onLoginError(int code, String errorKey, String errorMessage, int errorTimes);

    void onThirdPartUnbind(ThirdPartInfo thirdPartInfo, String platform);

    /**
     * The SMS code for a code login was sent; mobileCodeLogin takes this captcha back. Only a
     * page with a code login form needs it.
     */
    default void onLoginPhoneCaptcha(LoginCaptcha captcha) {
    }
}
