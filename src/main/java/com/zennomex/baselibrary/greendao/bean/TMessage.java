/*
 * greenDAO entity that caches one message per row, scoped by owner and group, with an
 * auto-assigned Long key, a send time and the JSON body.
 */
package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A cached message of one group; body is the message as JSON.
 */
@Entity
public class TMessage {

    @Id(autoincrement = true)
    private Long id;

    private String ownerId;
    private String groupId;
    /**
     * No uniqueness is kept on messageId, so saving the same message twice gives two rows unless
     * the caller checks first.
     */
    private String messageId;
    /**
     * A boxed Long, so a row may lack a send time; unboxing a null value into a long throws
     * NullPointerException.
     */
    private Long sendTime;
    /**
     * The whole message is one text column, so its fields cannot be queried without parsing.
     */
    private String body;

    public TMessage(Long id, String ownerId, String groupId, String messageId, Long sendTime, String body) {
        this.id = id;
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.messageId = messageId;
        this.sendTime = sendTime;
        this.body = body;
    }

    public TMessage() {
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

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Long getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

}
