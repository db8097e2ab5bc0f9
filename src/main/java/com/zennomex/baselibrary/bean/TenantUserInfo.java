/*
 * Describes the signed-in person as an employee of one tenant, with a list of properties whose
 * values are tied to units, and passes it around as a Parcelable. getPositionByUnitId and
 * getUnitByUnitId both go through findValue, which looks up a property by key, "position" or
 * "unit", and returns the value whose unitId matches. Property and PropertyValue are nested
 * Parcelables, so the whole tree is written and read in one pass; each level must read its fields
 * in the order it writes them.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TenantUserInfo implements Parcelable {

    private String tenantId;
    private String tenantName;
    private String userId;
    private String employeeId;
    private String employeeNum;
    private String employeeName;
    private String haveJoin;
    private int haveQrCode;
    private int masterOrganization;
    private String masterPosition;
    /**
     * Entries are matched by key in findValue; there is no setter, so within this class only the
     * Parcel constructor assigns it, and it may be null.
     */
    private ArrayList<Property> propertyList;

    public TenantUserInfo() {
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getHaveJoin() {
        return haveJoin;
    }

    public void setHaveJoin(String haveJoin) {
        this.haveJoin = haveJoin;
    }

    public int getHaveQrCode() {
        return haveQrCode;
    }

    public int getMasterOrganization() {
        return masterOrganization;
    }

    public void setMasterOrganization(int masterOrganization) {
        this.masterOrganization = masterOrganization;
    }

    public String getMasterPosition() {
        return masterPosition;
    }

    public ArrayList<Property> getPropertyList() {
        return propertyList;
    }

    /**
     * Returns the name of the position value tied to unitId, or null when the list, the property
     * or a matching unit is absent.
     */
    public String getPositionByUnitId(String unitId) {
        PropertyValue value = findValue("position", unitId);
        return value == null ? null : value.getName();
    }

    public PropertyValue getUnitByUnitId(String unitId) {
        return findValue("unit", unitId);
    }

    /**
     * Scans every property with the given key in list order and returns the first value whose
     * unitId equals unitId; a second property with the same key is searched only when the first
     * has no match. Calling key.equals and unitId.equals keeps null keys and null unit ids on the
     * list side from throwing.
     */
    private PropertyValue findValue(String key, String unitId) {
        // With no list or no unit id there is nothing to match, so the lookup returns null before
        // any loop.
        if (propertyList == null || unitId == null) return null;
        for (Property property : propertyList) {
            if (key.equals(property.getKey()) && property.getPropertyValues() != null) {
                for (PropertyValue value : property.getPropertyValues()) {
                    if (unitId.equals(value.getUnitId())) return value;
                }
            }
        }
        return null;
    }

    protected TenantUserInfo(Parcel in) {
        tenantId = in.readString();
        tenantName = in.readString();
        userId = in.readString();
        employeeId = in.readString();
        employeeNum = in.readString();
        employeeName = in.readString();
        haveJoin = in.readString();
        haveQrCode = in.readInt();
        masterOrganization = in.readInt();
        masterPosition = in.readString();
        // The order here mirrors writeToParcel: haveQrCode and masterOrganization are read as ints
        // between the strings, and propertyList comes last through Property.CREATOR.
        propertyList = in.createTypedArrayList(Property.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tenantId);
        dest.writeString(tenantName);
        dest.writeString(userId);
        dest.writeString(employeeId);
        dest.writeString(employeeNum);
        dest.writeString(employeeName);
        dest.writeString(haveJoin);
        dest.writeInt(haveQrCode);
        dest.writeInt(masterOrganization);
        dest.writeString(masterPosition);
        dest.writeTypedList(propertyList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenantUserInfo> CREATOR = new Creator<TenantUserInfo>() {
        @Override
        public TenantUserInfo createFromParcel(Parcel source) {
            return new TenantUserInfo(source);
        }

        @Override
        public TenantUserInfo[] newArray(int size) {
            return new TenantUserInfo[size];
        }
    };

    /**
     * A named property of the employee, holding one or more values; key is what findValue matches
     * on.
     */
    public static class Property implements Parcelable {

        private String key;
        private String propertyKey;
        private String propertyType;
        private String valueType;
        private String lovNode;
        private int editableFlag;
        private ArrayList<PropertyValue> propertyValue;

        public Property() {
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

        public String getPropertyType() {
            return propertyType;
        }

        public String getValueType() {
            return valueType;
        }

        public String getLovNode() {
            return lovNode;
        }

        public int getEditableFlag() {
            return editableFlag;
        }

        public void setPropertyValue(ArrayList<PropertyValue> propertyValue) {
            this.propertyValue = propertyValue;
        }

        /**
         * The raw list, which may be null; getPropertyValue below returns a display string
         * instead.
         */
        public ArrayList<PropertyValue> getPropertyValues() {
            return propertyValue;
        }

        /**
         * The primary value (else the first): its name, or its raw value when it has no name.
         */
        public String getPropertyValue() {
            // Two values where the second has primary 1 give the second; if none has primary 1 the
            // first is shown. An empty or null list gives null.
            if (propertyValue == null || propertyValue.isEmpty()) return null;
            PropertyValue shown = propertyValue.get(0);
            for (PropertyValue value : propertyValue) {
                if (value.getPrimary() == 1) {
                    shown = value;
                    break;
                }
            }
            // A value whose name and raw value are both null yields null here.
            return shown.getName() != null ? shown.getName() : shown.value;
        }

        /**
         * Appends a value whose raw value and name are both set to name, creating the list on
         * first use, so getPropertyValue shows name either way.
         */
        public void addPropertyValue(String name, int primary) {
            if (propertyValue == null) propertyValue = new ArrayList<>();
            PropertyValue value = new PropertyValue(name);
            value.name = name;
            value.primary = primary;
            propertyValue.add(value);
        }

        protected Property(Parcel in) {
            key = in.readString();
            propertyKey = in.readString();
            propertyType = in.readString();
            valueType = in.readString();
            lovNode = in.readString();
            editableFlag = in.readInt();
            propertyValue = in.createTypedArrayList(PropertyValue.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(propertyKey);
            dest.writeString(propertyType);
            dest.writeString(valueType);
            dest.writeString(lovNode);
            dest.writeInt(editableFlag);
            // A null list is written as null and read back as null through createTypedArrayList.
            dest.writeTypedList(propertyValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Property> CREATOR = new Creator<Property>() {
            @Override
            public Property createFromParcel(Parcel source) {
                return new Property(source);
            }

            @Override
            public Property[] newArray(int size) {
                return new Property[size];
            }
        };
    }

    /**
     * One value of a property: a raw value, a display name, the unit it belongs to, and a primary
     * flag that getPropertyValue treats as primary when it equals 1.
     */
    public static class PropertyValue implements Parcelable {

        private String value;
        private String name;
        private String unitId;
        private int primary;

        public PropertyValue() {
        }

        /**
         * Sets only the raw value; name stays null until setName or addPropertyValue fills it.
         */
        public PropertyValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnitId() {
            return unitId;
        }

        public int getPrimary() {
            return primary;
        }

        protected PropertyValue(Parcel in) {
            // Read in the same order writeToParcel writes: value, name, unitId, then primary as an
            // int.
            value = in.readString();
            name = in.readString();
            unitId = in.readString();
            primary = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(name);
            dest.writeString(unitId);
            dest.writeInt(primary);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PropertyValue> CREATOR = new Creator<PropertyValue>() {
            @Override
            public PropertyValue createFromParcel(Parcel source) {
                return new PropertyValue(source);
            }

            @Override
            public PropertyValue[] newArray(int size) {
                return new PropertyValue[size];
            }
        };
    }
}
