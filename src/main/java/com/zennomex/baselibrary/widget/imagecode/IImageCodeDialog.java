/*
 * Receives a captcha key request's result, with a message on failure.
 */
package com.zennomex.baselibrary.widget.imagecode;

import com.zennomex.baselibrary.bean.Captcha;

public interface IImageCodeDialog {

    void onCaptchaKey(boolean success, Captcha captcha, String failureMessage);
}
