/*
 * Describes one organisation for the contacts tab, giving the user's departments as unit paths.
 * Each inner list of units is one path from the root unit down, so a user in two departments has
 * two inner lists. ContactMain itself has no setters and no parcel support; only its nested Unit
 * can be parcelled.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One organisation of the contacts tab: its logo, whether it is the user's master organisation,
 * and the unit paths (root first) of the user's departments in it.
 */
public class ContactMain {

    private String organizationId;
    private String organizationName;
    private String orgLogoUrl;
    /**
     * An int flag, not a boolean; the shown code does not fix which values mean master.
     */
    private int masterOrganization;
    private int visibleFlag;
    /**
     * Example: [[Head office, Sales], [Head office, Support]] for a user in two departments under
     * one root.
     */
    private ArrayList<ArrayList<Unit>> units;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrgLogoUrl() {
        return orgLogoUrl;
    }

    public int getMasterOrganization() {
        return masterOrganization;
    }

    public int getVisibleFlag() {
        return visibleFlag;
    }

    public ArrayList<ArrayList<Unit>> getUnits() {
        return units;
    }

    public static class Unit implements Parcelable {

        private String unitId;
        private String unitName;
        private String parentUnitId;
        private int totalStaffNumber;

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getParentUnitId() {
            return parentUnitId;
        }

        public int getTotalStaffNumber() {
            return totalStaffNumber;
        }

        /**
         * The only constructor. It reads the four fields in writeToParcel's order, with the
         * strings first and the staff count last.
         */
        protected Unit(Parcel in) {
            unitId = in.readString();
            unitName = in.readString();
            parentUnitId = in.readString();
            totalStaffNumber = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(unitId);
            dest.writeString(unitName);
            dest.writeString(parentUnitId);
            dest.writeInt(totalStaffNumber);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Unit> CREATOR = new Creator<Unit>() {
            @Override
            public Unit createFromParcel(Parcel source) {
                return new Unit(source);
            }

            @Override
            public Unit[] newArray(int size) {
                return new Unit[size];
            }
        };
    }
}
