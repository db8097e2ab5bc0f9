/*
 * Server answer carrying version, watermark, device-policy, captcha and related settings, on top
 * of Response's failure flag, code and message. Fields are read through getters only; nothing in
 * this class sets them.
 */
package com.zennomex.baselibrary.dto;

public class AppVersionResponse extends Response {

    private String edition;
    /**
     * Kept as text, so callers compare strings rather than test a boolean.
     */
    private String force;
    private String url;
    private String keyEncrypt;
    private String watermark;
    private String waterMarkType;
    private String waterMarkPage;
    /**
     * A primitive, so it reads false whenever the value is not filled.
     */
    private boolean forbidScreenShot;
    private String userSurveySetting;
    private String devicePolicySetting;
    private String userMobile;
    private String secondCheck;
    private String newestIme;
    /**
     * A primitive like needSmsImageCaptcha, so both default to false when absent; the String
     * fields default to null instead.
     */
    private boolean needCaptcha;
    private boolean needSmsImageCaptcha;
    private String hotfixSurveySetting;

    public String getEdition() {
        return edition;
    }

    public String getForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }

    public String getKeyEncrypt() {
        return keyEncrypt;
    }

    public String getWatermark() {
        return watermark;
    }

    public String getWaterMarkType() {
        return waterMarkType;
    }

    public String getWaterMarkPage() {
        return waterMarkPage;
    }

    public boolean isForbidScreenShot() {
        return forbidScreenShot;
    }

    public String getUserSurveySetting() {
        return userSurveySetting;
    }

    public String getDevicePolicySetting() {
        return devicePolicySetting;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getSecondCheck() {
        return secondCheck;
    }

    public String getNewestIme() {
        return newestIme;
    }

    public boolean isNeedCaptcha() {
        return needCaptcha;
    }

    public boolean isNeedSmsImageCaptcha() {
        return needSmsImageCaptcha;
    }

    public String getHotfixSurveySetting() {
        return hotfixSurveySetting;
    }
}
