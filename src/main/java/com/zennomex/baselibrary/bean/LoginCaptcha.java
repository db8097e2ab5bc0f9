/*
 * Extends Response with one captcha key string, which callers can read but not set.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

public class LoginCaptcha extends Response {

    private String captchaKey;

    public String getCaptchaKey() {
        return captchaKey;
    }
}
