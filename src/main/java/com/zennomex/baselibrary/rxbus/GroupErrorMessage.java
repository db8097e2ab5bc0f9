package com.zennomex.baselibrary.rxbus;

/**
 * A chat group could not be loaded: code "501" when it is gone, "502" when the user is no longer
 * a member, else the server's code.
 */
public class GroupErrorMessage {

    private final String groupId;
    private final String code;
    private final String message;

    public GroupErrorMessage(String groupId, String code, String message) {
        this.groupId = groupId;
        this.code = code;
        this.message = message;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
