package com.zennomex.baselibrary;

/**
 * A new message arrived in a message group; newMsgId is the id of the message, decoded.
 */
public class NewMessageEvent {

    private final String groupId;
    private final String newMsgId;

    public NewMessageEvent(String groupId, String newMsgId) {
        this.groupId = groupId;
        this.newMsgId = newMsgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNewMsgId() {
        return newMsgId;
    }
}
