package com.zennomex.baselibrary.bean;

public class Organization {

    private String organizationId;

    public String getOrganizationId() {
        return organizationId;
    }
}
