package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Cached profile of one user as seen by owner; both bodies are JSON.
 */
@Entity
public class Employee {

    @Id(autoincrement = true)
    private Long id;

    private String ownerId;
    private String userId;
    private String bodyUserInfo;
    private String bodyTenantInfo;

    public Employee(Long id, String ownerId, String userId, String bodyUserInfo, String bodyTenantInfo) {
        this.id = id;
        this.ownerId = ownerId;
        this.userId = userId;
        this.bodyUserInfo = bodyUserInfo;
        this.bodyTenantInfo = bodyTenantInfo;
    }

    public Employee() {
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

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBodyUserInfo() {
        return this.bodyUserInfo;
    }

    public void setBodyUserInfo(String bodyUserInfo) {
        this.bodyUserInfo = bodyUserInfo;
    }

    public String getBodyTenantInfo() {
        return this.bodyTenantInfo;
    }

    public void setBodyTenantInfo(String bodyTenantInfo) {
        this.bodyTenantInfo = bodyTenantInfo;
    }

}
