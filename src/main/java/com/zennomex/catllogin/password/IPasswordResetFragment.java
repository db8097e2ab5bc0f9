/*
 * Callbacks by which PasswordResetPresenter reports sending the verification code and the result
 * of the reset to its page.
 */
package com.zennomex.catllogin.password;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IPasswordResetFragment extends IBaseFragment {

    void onCaptchaSent(Captcha captcha);

    void onCaptchaError(String message);

    void onPasswordReset();

    void onResetError(String message);
}
