package com.zennomex.im.model;

/**
 * A chat message as the message service sends it: content is the text of a TxtMsg, else the
 * kind's JSON.
 */
public class ChatMessage {

    public String messageId;
    public int conversationType;
    public String targetId;
    public String fromId;
    public String realName;
    public String imageUrl;
    public String objectName;
    public String content;
    public long sendTime;
    public Boolean read;
    public int readNum;
    public boolean needReceipt;
}
