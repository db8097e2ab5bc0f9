/*
 * Answers a request for one organization unit with the organization name, the chain of units
 * above, the child units and the employees, each list exposed as it was received. Employee is the
 * Parcelable part, so a single employee can be handed to another component while the lists
 * themselves are not parcelled.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

/**
 * The content of one unit: its child units and its employees.
 */
public class UnitInfo extends Response {

    /**
     * There are no setters for these fields; each list getter returns null when the response left
     * that list out, so callers check before iterating.
     */
    private String organizationName;
    private ArrayList<ContactMain.Unit> parentUnits;
    private ArrayList<ContactMain.Unit> childUnits;
    private ArrayList<Employee> employeeList;

    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * The unit itself and the units above it, each naming its parent.
     */
    public ArrayList<ContactMain.Unit> getParentUnits() {
        return parentUnits;
    }

    public ArrayList<ContactMain.Unit> getChildUnits() {
        return childUnits;
    }

    public ArrayList<Employee> getEmployeeList() {
        return employeeList;
    }

    /**
     * An employee row in a unit, carried between components as a Parcelable; only the tenant id
     * and the two flags lack setters.
     */
    public static class Employee implements Parcelable {

        private String name;
        private String avatar;
        private String userId;
        private String employeeId;
        private String employeeNum;
        private String tenantId;
        /**
         * Boxed Integers, so a flag that was never sent stays null instead of reading as 0.
         */
        private Integer primaryPositionFlag;
        private Integer activeFlag;

        public Employee() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeNum() {
            return employeeNum;
        }

        public void setEmployeeNum(String employeeNum) {
            this.employeeNum = employeeNum;
        }

        public String getTenantId() {
            return tenantId;
        }

        public Integer getPrimaryPositionFlag() {
            return primaryPositionFlag;
        }

        public Integer getActiveFlag() {
            return activeFlag;
        }

        protected Employee(Parcel in) {
            name = in.readString();
            avatar = in.readString();
            userId = in.readString();
            employeeId = in.readString();
            employeeNum = in.readString();
            tenantId = in.readString();
            // readValue pairs with writeValue, which writes a type marker ahead of the value, so a
            // null flag comes back as null rather than 0.
            primaryPositionFlag = (Integer) in.readValue(Integer.class.getClassLoader());
            activeFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The six strings go first and the two flags last, the order the Parcel constructor
            // reads them in.
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(userId);
            dest.writeString(employeeId);
            dest.writeString(employeeNum);
            dest.writeString(tenantId);
            dest.writeValue(primaryPositionFlag);
            dest.writeValue(activeFlag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild an Employee, or an array of them, from a Parcel.
         */
        public static final Creator<Employee> CREATOR = new Creator<Employee>() {
            @Override
            public Employee createFromParcel(Parcel source) {
                return new Employee(source);
            }

            @Override
            public Employee[] newArray(int size) {
                return new Employee[size];
            }
        };
    }
}
