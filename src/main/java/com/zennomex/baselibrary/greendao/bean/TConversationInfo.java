/*
 * greenDAO entity for one stored conversation row: an auto-assigned Long key, the owner and
 * conversation ids, an int type and the JSON body.
 */
package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stored IM conversation of one owner; body is the conversation as JSON.
 */
@Entity
public class TConversationInfo {

    /**
     * Null until inserted; because SQLite assigns the key, nothing here prevents two rows with the
     * same ownerId and conversationId.
     */
    @Id(autoincrement = true)
    private Long id;

    private String ownerId;
    private String conversationId;
    /**
     * Primitive int, so an entity built with the empty constructor reports type 0.
     */
    private int conversationType;
    /**
     * A single text column; fields inside the JSON cannot be filtered in a query without parsing
     * it.
     */
    private String body;

    public TConversationInfo(Long id, String ownerId, String conversationId, int conversationType, String body) {
        this.id = id;
        this.ownerId = ownerId;
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.body = body;
    }

    public TConversationInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getConversationId() {
        return this.conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getConversationType() {
        return this.conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

}
