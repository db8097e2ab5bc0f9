/*
 * Collects the fields of a captcha-checked login request through setters alone. Nothing in the
 * class reads them back, so whatever sends this object must read its fields directly.
 */
package com.zennomex.baselibrary.bean;

public class CaptchaLoginParams {

    private String userName;
    private String password;
    private String captcha;
    /**
     * Must be the key of the captcha the user answered, as a Captcha response carries it, so the
     * server can match the typed text to the captcha it issued.
     */
    private String captchaKey;
    private String clientId;
    private String clientSecret;
    private String grantType;
    private String sourceType;
    private String deviceId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
