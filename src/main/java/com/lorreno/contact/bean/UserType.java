package com.lorreno.contact.bean;

/**
 * How an account signs in: "I" for accounts of the identity service, whose phone number is
 * changed there too.
 */
public class UserType {

    private boolean success;
    private String userType;

    public boolean isSuccess() {
        return success;
    }

    public String getUserType() {
        return userType;
    }
}
