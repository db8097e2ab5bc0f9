package com.zennomex.baselibrary.dto;

/**
 * Collects a message: belong "CHANNEL" for channel messages, messageType TEXT, RT or URL, and for
 * rich-text and link messages the index of the item collected. messageId is encoded.
 */
public class CollectionMessageRequest {

    private String messageId;
    private String belong;
    private String messageType;
    private int index;

    public CollectionMessageRequest(String messageId, String belong, String messageType, int index) {
        this.messageId = messageId;
        this.belong = belong;
        this.messageType = messageType;
        this.index = index;
    }
}
