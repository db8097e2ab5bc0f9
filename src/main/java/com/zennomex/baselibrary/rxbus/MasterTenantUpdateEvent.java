package com.zennomex.baselibrary.rxbus;

/**
 * Posted when the user picks another master tenant (organization).
 */
public class MasterTenantUpdateEvent {

    private final String tenantId;

    public MasterTenantUpdateEvent(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }
}
