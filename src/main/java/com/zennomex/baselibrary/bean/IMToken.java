/*
 * Extends Response with one token string, which callers can read but not set.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

public class IMToken extends Response {

    private String token;

    public String getToken() {
        return token;
    }
}
