package com.zennomex.baselibrary.bean;

/**
 * Error body of the token endpoints.
 */
public class Error {

    private String code;
    public String message;
    private int errorTimes;

    public String getCode() {
        return code;
    }

    public int getErrorTimes() {
        return errorTimes;
    }
}
