package com.zennomex.baselibrary.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A frequent contact of one owner. tenantIdList is a JSON list of KeyValue.
 */
@Entity
public class OftenContact implements Parcelable {

    @Id(autoincrement = true)
    private Long id;

    private String ownerId;
    private String userId;
    private String employeeId;
    private String employeeNum;
    private String tenantId;
    private String tenantIdList;
    private String nickName;
    private String imageUrl;
    private String phone;
    private String gender;

    public OftenContact(Long id, String ownerId, String userId, String employeeId, String employeeNum, String tenantId, String tenantIdList, String nickName, String imageUrl, String phone, String gender) {
        this.id = id;
        this.ownerId = ownerId;
        this.userId = userId;
        this.employeeId = employeeId;
        this.employeeNum = employeeNum;
        this.tenantId = tenantId;
        this.tenantIdList = tenantIdList;
        this.nickName = nickName;
        this.imageUrl = imageUrl;
        this.phone = phone;
        this.gender = gender;
    }

    public OftenContact() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmployeeId() {
        return this.employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeNum() {
        return this.employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantIdList() {
        return this.tenantIdList;
    }

    public void setTenantIdList(String tenantIdList) {
        this.tenantIdList = tenantIdList;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    protected OftenContact(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.ownerId = in.readString();
        this.userId = in.readString();
        this.employeeId = in.readString();
        this.employeeNum = in.readString();
        this.tenantId = in.readString();
        this.tenantIdList = in.readString();
        this.nickName = in.readString();
        this.imageUrl = in.readString();
        this.phone = in.readString();
        this.gender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.ownerId);
        dest.writeString(this.userId);
        dest.writeString(this.employeeId);
        dest.writeString(this.employeeNum);
        dest.writeString(this.tenantId);
        dest.writeString(this.tenantIdList);
        dest.writeString(this.nickName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.phone);
        dest.writeString(this.gender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OftenContact> CREATOR = new Creator<OftenContact>() {
        @Override
        public OftenContact createFromParcel(Parcel source) {
            return new OftenContact(source);
        }

        @Override
        public OftenContact[] newArray(int size) {
            return new OftenContact[size];
        }
    };

}
