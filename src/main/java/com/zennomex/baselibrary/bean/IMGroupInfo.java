/*
 * Carries a chat group's settings and members between screens as a parcel. Members sit in a
 * LinkedHashMap from initial letter to the members under it, so iteration keeps the letters in
 * insertion order and the parcel rebuilds them in that same order. writeToParcel and the parcel
 * constructor walk the fields in one fixed order. User parcels itself the same way, and its equals
 * and hashCode match a member by account id, or by employee id when it has no account.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A chat group as the message service describes it. users holds the members by initial letter.
 */
public class IMGroupInfo implements Parcelable {

    private String id;
    private String name;
    private String avatar;
    private int count;
    private String organizationId;
    private String createdBy;
    private String toTop;
    private boolean openInvite;
    private boolean collected;
    private boolean canNewMemberFindHistory;
    /**
     * Null and empty stay distinct through the parcel: null is written as count -1, empty as 0.
     */
    private LinkedHashMap<String, ArrayList<User>> users;

    public IMGroupInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getToTop() {
        return toTop;
    }

    public void setToTop(String toTop) {
        this.toTop = toTop;
    }

    public boolean isOpenInvite() {
        return openInvite;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean getCanNewMemberFindHistory() {
        return canNewMemberFindHistory;
    }

    public LinkedHashMap<String, ArrayList<User>> getUsers() {
        return users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(count);
        dest.writeString(organizationId);
        dest.writeString(createdBy);
        dest.writeString(toTop);
        dest.writeByte((byte) (openInvite ? 1 : 0));
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeByte((byte) (canNewMemberFindHistory ? 1 : 0));
        // Writes the letter count, then each letter's key and member list. Example: {"A": [u1,
        // u2], "B": [u3]} gives 2, "A", a two-item list, "B", a one-item list.
        dest.writeInt(users == null ? -1 : users.size());
        if (users != null) {
            for (String letter : users.keySet()) {
                dest.writeString(letter);
                // A null member list under a key is written as -1 by writeTypedList and comes back
                // null.
                dest.writeTypedList(users.get(letter));
            }
        }
    }

    protected IMGroupInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        count = in.readInt();
        organizationId = in.readString();
        createdBy = in.readString();
        toTop = in.readString();
        openInvite = in.readByte() != 0;
        collected = in.readByte() != 0;
        canNewMemberFindHistory = in.readByte() != 0;
        // A count of -1 means users was null, so the field stays null. Any count from 0 up builds
        // a fresh map and reads that many key and list pairs in written order.
        int letters = in.readInt();
        if (letters >= 0) {
            users = new LinkedHashMap<>();
            for (int i = 0; i < letters; i++) {
                // The key is read before the list, matching the write side; this holds because
                // Java evaluates put's arguments left to right.
                users.put(in.readString(), in.createTypedArrayList(User.CREATOR));
            }
        }
    }

    public static final Creator<IMGroupInfo> CREATOR = new Creator<IMGroupInfo>() {
        @Override
        public IMGroupInfo createFromParcel(Parcel source) {
            return new IMGroupInfo(source);
        }

        @Override
        public IMGroupInfo[] newArray(int size) {
            return new IMGroupInfo[size];
        }
    };

    /**
     * A member; userId is encoded for "hipspfm", and is empty for an employee without an account.
     */
    public static class User implements Parcelable {
        private String userId;
        private String employeeId;
        private String name;
        private String imageUrl;
        /**
         * Integer rather than int, so an absent value stays null; writeValue and readValue keep
         * that null across the parcel.
         */
        private Integer activeFlag;
        private String letter;
        private boolean isLetter;

        public User() {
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

        public void setName(String name) {
            this.name = name;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public void setIsLetter(boolean isLetter) {
            this.isLetter = isLetter;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Integer getActiveFlag() {
            return activeFlag;
        }

        public String getLetter() {
            return letter;
        }

        public boolean isLetter() {
            return isLetter;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof User)) return false;
            User other = (User) o;
            return userId != null ? userId.equals(other.userId)
                    : other.userId == null && employeeId != null && employeeId.equals(other.employeeId);
        }

        @Override
        public int hashCode() {
            // Hashes the same id that equals compares, so equal members always share a hash;
            // members with neither id all hash to 0.
            return userId != null ? userId.hashCode() : employeeId != null ? employeeId.hashCode() : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(employeeId);
            dest.writeString(name);
            dest.writeString(imageUrl);
            // writeValue tags the value's type, so a null activeFlag is written as null rather
            // than as a number.
            dest.writeValue(activeFlag);
            dest.writeString(letter);
            dest.writeByte((byte) (isLetter ? 1 : 0));
        }

        /**
         * Reads the seven fields in writeToParcel's order; the cast is needed because readValue
         * returns Object.
         */
        protected User(Parcel in) {
            userId = in.readString();
            employeeId = in.readString();
            name = in.readString();
            imageUrl = in.readString();
            activeFlag = (Integer) in.readValue(Integer.class.getClassLoader());
            letter = in.readString();
            isLetter = in.readByte() != 0;
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}
