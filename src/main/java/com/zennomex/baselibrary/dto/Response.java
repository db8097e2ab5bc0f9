package com.zennomex.baselibrary.dto;

/**
 * Base of the server's answers: a failed one carries a code and a message.
 */
public class Response {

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
