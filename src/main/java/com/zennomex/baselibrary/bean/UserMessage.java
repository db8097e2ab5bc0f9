package com.zennomex.baselibrary.bean;

/**
 * A text the user sends into a channel; groupId is encoded.
 */
public class UserMessage {

    private String content;
    private String groupId;

    public UserMessage(String content, String groupId) {
        this.content = content;
        this.groupId = groupId;
    }
}
