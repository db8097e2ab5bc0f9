/*
 * Holds a third-party sign-in: the open id, the access token issued for it and the provider name,
 * each with a plain getter and setter and no checks on the values.
 */
package com.zennomex.baselibrary.bean;

public class ThirdPartInfo {

    private String openId;
    private String openAccessToken;
    private String provider;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenAccessToken() {
        return openAccessToken;
    }

    public void setOpenAccessToken(String openAccessToken) {
        this.openAccessToken = openAccessToken;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
