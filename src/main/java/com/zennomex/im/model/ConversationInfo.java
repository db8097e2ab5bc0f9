package com.zennomex.im.model;

/**
 * A conversation messages can be sent to: a user (type 1) or a group (type 2), with its name,
 * picture and, for a group, its member count.
 */
public class ConversationInfo {

    private String targetId;
    private int conversationType;
    private String name;
    private String iconUrl;
    private int groupCount;

    public ConversationInfo() {
    }

    public ConversationInfo(String targetId, int conversationType, String name, String iconUrl) {
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getGroupCount() {
        return groupCount;
    }
}
