package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.dto.Response;

/**
 * The one-time code a third-party app exchanges for the user's identity.
 */
public class ThirdAuthCode extends Response {

    private String thirdPartyCode;

    public String getThirdPartyCode() {
        return thirdPartyCode;
    }
}
