package com.zennomex.baselibrary.dto;

/**
 * The new value of one property of the user's record at a tenant.
 */
public class PropertyValue {

    private String key;
    private String propertyType;
    private String propertyValue;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
