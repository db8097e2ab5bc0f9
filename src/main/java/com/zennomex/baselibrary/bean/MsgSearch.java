package com.zennomex.baselibrary.bean;

/**
 * The chat records of one conversation that match a search: type "GROUP" for a group chat (toId
 * is the group), otherwise a single chat between fromId and toId. count is the number of matching
 * messages, imTimeStamp the time of the newest one, content its text.
 */
public class MsgSearch {

    private String type;
    private String toId;
    private String fromId;
    private String name;
    private String imageUrl;
    private String content;
    private int count;
    private long imTimeStamp;

    public String getType() {
        return type;
    }

    public String getToId() {
        return toId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public long getImTimeStamp() {
        return imTimeStamp;
    }
}
