package com.zennomex.baselibrary.dto;

/**
 * The tenant a user joins and the employee record they join as.
 */
public class TenantEmployeeId {

    private String tenantId;
    private String employeeId;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
