package com.zennomex.baselibrary.bean;

/**
 * Asks for a shareable page of a colleague's calling card.
 */
public class ShareRequest {

    private String tenantId;
    private String employeeId;
    private String userId;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
