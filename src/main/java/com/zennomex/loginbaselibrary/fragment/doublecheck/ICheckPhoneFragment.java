/*
 * Reports the outcome of fetching a captcha and of checking an SMS code, each with a success flag
 * and an error message.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface ICheckPhoneFragment extends IBaseFragment {

    void onGetCaptcha(boolean isSuccess, String errorMsg, Captcha captcha, String phoneNum);

    void onCheckSmsCaptcha(boolean isSuccess, String errorMsg);
}
