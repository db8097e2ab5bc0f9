package com.zennomex.baselibrary.bean;

/**
 * Answer of a scan-to-login step: a failed one carries a code and a message.
 */
public class ScanLoginResult {

    private boolean failed;
    private String code;
    private String message;

    public boolean isFailed() {
        return failed;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
