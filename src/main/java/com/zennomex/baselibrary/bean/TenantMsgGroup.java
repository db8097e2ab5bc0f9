/*
 * Holds one tenant's message groups and can be passed between components as a Parcelable.
 * getGroups creates an empty list on first call when none is set, so callers and
 * getUnreadMessageCount can iterate without a null check.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The message groups of the user in one tenant.
 */
public class TenantMsgGroup implements Parcelable {

    private String tenantId;
    private String tenantName;
    private ArrayList<MsgGroupInfo> groups;

    public TenantMsgGroup() {
    }

    public TenantMsgGroup(String tenantId, String tenantName, ArrayList<MsgGroupInfo> groups) {
        this.tenantId = tenantId;
        this.tenantName = tenantName;
        this.groups = groups;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public ArrayList<MsgGroupInfo> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        // Sums every group's unread count: groups reporting 2 and 3 give 5, and an empty or
        // missing list gives 0.
        for (MsgGroupInfo group : getGroups()) {
            count += group.getUnreadMessageCount();
        }
        return count;
    }

    protected TenantMsgGroup(Parcel in) {
        tenantId = in.readString();
        tenantName = in.readString();
        // Comes back null when a null list was parcelled; getGroups then swaps in an empty list.
        groups = in.createTypedArrayList(MsgGroupInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tenantId);
        dest.writeString(tenantName);
        // Writes the field, not getGroups, so a list that was never set goes out as null.
        dest.writeTypedList(groups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenantMsgGroup> CREATOR = new Creator<TenantMsgGroup>() {
        @Override
        public TenantMsgGroup createFromParcel(Parcel source) {
            return new TenantMsgGroup(source);
        }

        @Override
        public TenantMsgGroup[] newArray(int size) {
            return new TenantMsgGroup[size];
        }
    };
}
