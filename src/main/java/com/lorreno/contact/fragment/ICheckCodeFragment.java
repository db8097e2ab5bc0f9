/*
 * Callbacks for changing a phone number: the captcha request, validation of the update and the
 * update itself. Each has a success flag and a message, and the captcha result also carries the
 * phone.
 */
package com.lorreno.contact.fragment;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.UpdatePhoneValidateInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface ICheckCodeFragment extends IBaseFragment {
    
    void onGetCaptcha(boolean success, Captcha captcha, String message,String phone);

    void onCheckUpdatePhone(boolean success, UpdatePhoneValidateInfo updatePhoneValidateInfo, String message);

    void onUpdatePhone(boolean success, String message);
}
