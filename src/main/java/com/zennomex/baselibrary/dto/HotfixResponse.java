package com.zennomex.baselibrary.dto;

/**
 * Answer to a hotfix survey report: the id of the survey, which the result report sends back.
 */
public class HotfixResponse extends Response {

    private String id;

    public String getId() {
        return id;
    }
}
