/*
 * greenDAO entity for one message group as seen by one owner, with an auto-assigned Long key.
 * Besides identity and display data (name, code, tenant, icon), it carries per-owner state: the
 * unread count, the last read message id, a status, a top time and the latest message as JSON
 * text. Each of these is set independently through its setter.
 */
package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A message group (channel) as seen by one owner; latestMessage is JSON.
 */
@Entity
public class TMessageGroup {

    @Id(autoincrement = true)
    private Long id;

    /**
     * The same groupId can appear once per ownerId, and nothing in this class enforces one row per
     * pair.
     */
    private String ownerId;
    private String groupId;
    private String groupName;
    private String groupCode;
    private String tenantId;
    private String groupIconUrl;
    /**
     * A plain int with no bounds kept here; it starts at 0 and is not tied to lastReadMessageId,
     * so callers must update both together to keep them consistent.
     */
    private int unreadMessageCount;
    private String lastReadMessageId;
    /**
     * No status values are defined in this class; an unset field reads 0.
     */
    private int status;
    /**
     * A primitive long that defaults to 0, which places the row below any positive time when rows
     * are sorted by topTime descending.
     */
    private long topTime;
    /**
     * The latest message is stored here as JSON text, apart from any TMessage rows, so it can fall
     * out of step with them if only one is updated.
     */
    private String latestMessage;

    public TMessageGroup(Long id, String ownerId, String groupId, String groupName, String groupCode, String tenantId, String groupIconUrl, int unreadMessageCount, String lastReadMessageId, int status, long topTime, String latestMessage) {
        this.id = id;
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupCode = groupCode;
        this.tenantId = tenantId;
        this.groupIconUrl = groupIconUrl;
        this.unreadMessageCount = unreadMessageCount;
        this.lastReadMessageId = lastReadMessageId;
        this.status = status;
        this.topTime = topTime;
        this.latestMessage = latestMessage;
    }

    public TMessageGroup() {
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

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getGroupIconUrl() {
        return this.groupIconUrl;
    }

    public void setGroupIconUrl(String groupIconUrl) {
        this.groupIconUrl = groupIconUrl;
    }

    public int getUnreadMessageCount() {
        return this.unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getLastReadMessageId() {
        return this.lastReadMessageId;
    }

    public void setLastReadMessageId(String lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTopTime() {
        return this.topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public String getLatestMessage() {
        return this.latestMessage;
    }

    public void setLatestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

}
