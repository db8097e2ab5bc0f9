package com.zennomex.baselibrary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the SMS and third-party token endpoints: a token, or a failure code.
 */
public class AccessToken2 {

    private boolean success;
    private String code;
    private String message;
    @SerializedName("access_token")
    private String accessToken;

    public boolean getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AccessToken convert() {
        AccessToken token = new AccessToken();
        token.setAccessToken(accessToken);
        return token;
    }
}
