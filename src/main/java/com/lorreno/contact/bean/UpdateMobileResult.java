package com.lorreno.contact.bean;

/**
 * Answer of a phone number change at the identity service; status 0 means done.
 */
public class UpdateMobileResult {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
