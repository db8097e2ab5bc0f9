/*
 * Holds the account id to unbind and a token; both are set through setters and have no getters.
 */
package com.zennomex.baselibrary.bean;

/**
 * Unbinds one third-party account.
 */
public class ThirdPartUnbind {

    private String openAccountId;
    private String _token;

    public void setOpenAccountId(String openAccountId) {
        this.openAccountId = openAccountId;
    }

    public void set_token(String _token) {
        this._token = _token;
    }
}
