/*
 * Holds the user's own profile as a Response that can also be passed between components as a
 * Parcelable. Profile screens change single fields through setKeyValue, which maps a key string to
 * one field, and writeToParcel and the Parcel constructor copy all nine strings in the same order.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

public class UserInfo extends Response implements Parcelable {

    private String userId;
    private String nickName;
    private String imageUrl;
    private String gender;
    /**
     * phone and birthday have no setters of their own; setKeyValue is the only way in this class
     * to change them after creation.
     */
    private String phone;
    private String birthday;
    /**
     * countryId has no setter here, so it keeps whatever it held when the object was built or
     * unparcelled.
     */
    private String countryId;
    private String regionId;
    private String regionPathName;

    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionPathName() {
        return regionPathName;
    }

    public void setRegionPathName(String regionPathName) {
        this.regionPathName = regionPathName;
    }

    /**
     * Applies one edited value by its key, as the profile screens send it.
     */
    public void setKeyValue(String key, String value) {
        // Switching on a String calls hashCode on the key, so a null key throws
        // NullPointerException; a null value is stored as null.
        switch (key) {
            case "nickName":
            // Both "nickName" and "realName" write to nickName, so whichever of the two is applied
            // last wins.
            case "realName":
                nickName = value;
                break;
            case "gender":
                gender = value;
                break;
            case "birthday":
                birthday = value;
                break;
            case "imageUrl":
                imageUrl = value;
                break;
            case "phone":
                phone = value;
                break;
            case "regionId":
                regionId = value;
                break;
            // Keys not listed, such as "countryId" or "regionPathName", change nothing.
            default:
                break;
        }
    }

    /**
     * Reads must follow writeToParcel field for field; a missing or extra read would shift every
     * later string.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        imageUrl = in.readString();
        gender = in.readString();
        phone = in.readString();
        birthday = in.readString();
        countryId = in.readString();
        regionId = in.readString();
        regionPathName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(imageUrl);
        dest.writeString(gender);
        dest.writeString(phone);
        dest.writeString(birthday);
        dest.writeString(countryId);
        dest.writeString(regionId);
        dest.writeString(regionPathName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
