package com.lorreno.contact.bean;

/**
 * Asks the identity service to move an account to a new phone number (RSA-encrypted).
 */
public class OldMobile {

    private final String loginName;
    private final String phone;

    public OldMobile(String loginName, String phone) {
        this.loginName = loginName;
        this.phone = phone;
    }
}
