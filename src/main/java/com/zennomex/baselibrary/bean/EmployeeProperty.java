/*
 * Describes one row of a colleague's profile and can travel between screens as a parcel. Rows of
 * every kind use the same fields: tenantId and unitId tie a row to a company and department, and
 * tipFlag is a plain boolean carried with it. The parcel constructor and writeToParcel must list
 * the eight fields in the same order, because a Parcel is read back by position only.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a colleague's profile. Type 0 a property, 1 a spacer, 2 the other companies' records,
 * 3 the frequent contact setting.
 */
public class EmployeeProperty implements Parcelable {

    private int type;
    private String key;
    private String propertyKey;
    /**
     * Null survives the parcel round trip, since writeString and readString carry null.
     */
    private String propertyValue;
    /**
     * Write-only here: it has a setter and travels in the parcel, but has no getter.
     */
    private String propertyType;
    private String tenantId;
    private String unitId;
    private boolean tipFlag;

    public EmployeeProperty() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public boolean isTipFlag() {
        return tipFlag;
    }

    public void setTipFlag(boolean tipFlag) {
        this.tipFlag = tipFlag;
    }

    /**
     * Reads the int type, then six strings, then one byte for tipFlag. Adding a field to one
     * method but not the other shifts every later value.
     */
    protected EmployeeProperty(Parcel in) {
        type = in.readInt();
        key = in.readString();
        propertyKey = in.readString();
        propertyValue = in.readString();
        propertyType = in.readString();
        tenantId = in.readString();
        unitId = in.readString();
        tipFlag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeString(propertyKey);
        dest.writeString(propertyValue);
        dest.writeString(propertyType);
        dest.writeString(tenantId);
        dest.writeString(unitId);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (tipFlag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmployeeProperty> CREATOR = new Creator<EmployeeProperty>() {
        @Override
        public EmployeeProperty createFromParcel(Parcel source) {
            return new EmployeeProperty(source);
        }

        @Override
        public EmployeeProperty[] newArray(int size) {
            return new EmployeeProperty[size];
        }
    };
}
