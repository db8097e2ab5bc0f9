package com.zennomex.baselibrary.dto;

/**
 * A key and its value(s): one edited field of the user's profile, or a tenant's
 * (tenantId, employeeId, employeeNum) triple in a frequent contact's tenant list.
 */
public class KeyValue {

    private String propertyKey;
    private String propertyValue;
    private String propertyValue2;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.propertyKey = key;
        this.propertyValue = value;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setPropertyValue2(String propertyValue2) {
        this.propertyValue2 = propertyValue2;
    }
}
