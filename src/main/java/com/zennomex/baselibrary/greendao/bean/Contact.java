package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Cached contact list of one user; empty orgId and deptId mark the main list. body is JSON.
 */
@Entity
public class Contact {

    @Id(autoincrement = true)
    private Long id;

    private String userId;
    private String orgId;
    private String deptId;
    private String body;

    public Contact(Long id, String userId, String orgId, String deptId, String body) {
        this.id = id;
        this.userId = userId;
        this.orgId = orgId;
        this.deptId = deptId;
        this.body = body;
    }

    public Contact() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

}
