package com.zennomex.baselibrary.bean;

public class LoginCaptcha {

    private String captchaKey;

    public String getCaptchaKey() {
        return captchaKey;
    }
}
