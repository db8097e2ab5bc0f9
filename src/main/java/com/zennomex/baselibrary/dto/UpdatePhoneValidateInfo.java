package com.zennomex.baselibrary.dto;

/**
 * Answer of the check of the SMS code sent to a new phone number.
 */
public class UpdatePhoneValidateInfo {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
