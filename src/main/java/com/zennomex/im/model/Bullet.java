/*
 * Holds a group bulletin and copies it between Android components as a Parcelable, with its
 * readers as a typed list of the nested User. writeToParcel and the Parcel constructor must keep
 * the same field order, with readUsers last.
 */
package com.zennomex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A group bulletin: its text, author and the members who have read it.
 */
public class Bullet implements Parcelable {

    /**
     * Has no setter, and neither does content. In this class only the Parcel constructor assigns
     * them.
     */
    private String id;
    private String content;
    private String creationDate;
    private String realName;
    private String imageUrl;
    /**
     * Members who have read the bulletin. It is null until it is set or parcelled in with a list.
     */
    private ArrayList<User> readUsers;

    public Bullet() {
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<User> getReadUsers() {
        return readUsers;
    }

    public void setReadUsers(ArrayList<User> readUsers) {
        this.readUsers = readUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(creationDate);
        dest.writeString(realName);
        dest.writeString(imageUrl);
        // writeTypedList also handles a null list, and createTypedArrayList turns it back into
        // null, so readUsers can still be null after a round trip.
        dest.writeTypedList(readUsers);
    }

    protected Bullet(Parcel in) {
        id = in.readString();
        content = in.readString();
        creationDate = in.readString();
        realName = in.readString();
        imageUrl = in.readString();
        // User.CREATOR rebuilds each reader and must match the element type that writeTypedList
        // wrote.
        readUsers = in.createTypedArrayList(User.CREATOR);
    }

    public static final Creator<Bullet> CREATOR = new Creator<Bullet>() {
        @Override
        public Bullet createFromParcel(Parcel source) {
            return new Bullet(source);
        }

        @Override
        public Bullet[] newArray(int size) {
            return new Bullet[size];
        }
    };

    /**
     * A reader of the bulletin, by user id.
     */
    public static class User implements Parcelable {
        /**
         * The only field of a reader and the only value its parcel carries. A null id survives the
         * round trip.
         */
        public String id;

        public User() {
        }

        protected User(Parcel in) {
            id = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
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
