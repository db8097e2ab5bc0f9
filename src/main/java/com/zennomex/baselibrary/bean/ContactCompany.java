/*
 * Carries one company group of the contacts list (its id, name, logo and department entries)
 * across screens as a parcel. The company writes its three strings and then hands the Dept list to
 * writeTypedList, which parcels each Dept with its own writeToParcel. The reading constructor
 * mirrors that order and rebuilds the list through Dept.CREATOR.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A company group of the contacts list with its department entries.
 */
public class ContactCompany implements Parcelable {

    private String organizationId;
    private String name;
    private String logo;
    /**
     * Null and empty stay distinct through the parcel: a null list is written as null and read
     * back as null, while an empty one comes back empty.
     */
    private ArrayList<Dept> units;

    public ContactCompany() {
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ArrayList<Dept> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<Dept> units) {
        this.units = units;
    }

    /**
     * Field order must stay in step with writeToParcel; a swapped pair would read name into
     * organizationId without any error.
     */
    protected ContactCompany(Parcel in) {
        organizationId = in.readString();
        name = in.readString();
        logo = in.readString();
        units = in.createTypedArrayList(Dept.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationId);
        dest.writeString(name);
        dest.writeString(logo);
        // Each Dept is written in list order, so the reader rebuilds the same order.
        dest.writeTypedList(units);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactCompany> CREATOR = new Creator<ContactCompany>() {
        @Override
        public ContactCompany createFromParcel(Parcel source) {
            return new ContactCompany(source);
        }

        @Override
        public ContactCompany[] newArray(int size) {
            return new ContactCompany[size];
        }
    };

    /**
     * A department entry: an icon, the joined unit path, and the unit id (none for the whole
     * organisation).
     */
    public static class Dept implements Parcelable {

        private int resId;
        private String name;
        private String deptId;

        public Dept() {
        }

        /**
         * Leaves deptId null, the form the whole-organisation entry takes. For example, new
         * Dept(icon, "Head office") has an icon and a name but no unit id.
         */
        public Dept(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        /**
         * Reads resId, name and deptId in the order writeToParcel writes them. resId is an int, so
         * an unset icon travels as 0.
         */
        protected Dept(Parcel in) {
            resId = in.readInt();
            name = in.readString();
            deptId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(resId);
            dest.writeString(name);
            dest.writeString(deptId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Dept> CREATOR = new Creator<Dept>() {
            @Override
            public Dept createFromParcel(Parcel source) {
                return new Dept(source);
            }

            @Override
            public Dept[] newArray(int size) {
                return new Dept[size];
            }
        };
    }
}
