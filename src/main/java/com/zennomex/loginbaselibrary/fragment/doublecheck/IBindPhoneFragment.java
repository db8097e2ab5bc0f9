/*
 * Callbacks a phone binding page receives: the result of requesting an SMS captcha, then of
 * binding.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IBindPhoneFragment extends IBaseFragment {

    void onGetCaptcha(boolean isSuccess, String code, Captcha captcha, String msg);

    void onBindPhone(boolean isSuccess, String msg);
}
