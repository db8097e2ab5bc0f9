/*
 * Holds one ad or splash entry: its images, timing, target and validity window. It can travel
 * between components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding or moving a field means changing both together, or values
 * shift into the wrong fields. CREATOR is what Android uses to rebuild an instance from a Parcel.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsInfo implements Parcelable {

    private String id;
    private String picUrl;
    private String splash1080x1920;
    private String splash1080x2340;
    private String bangsPicUrl;
    private String lastUpdateDate;
    private String materialTitle;
    private String materialType;
    /**
     * notShowFlag, showIconFlag and showTime are the only ints, and they go through readInt and
     * writeInt; all other fields are strings.
     */
    private int notShowFlag;
    private String pageArgs;
    private String redirectUrl;
    private int showIconFlag;
    private int showTime;
    private String splashType;
    private String subMenuId;
    private String subMenuName;
    private String tenantId;
    /**
     * The validity dates are kept as strings, and nothing here parses them or compares them.
     */
    private String validDateFrom;
    private String validDateTo;

    /**
     * Leaves every string null and every int 0; only id, picUrl and subMenuId can be set
     * afterwards through setters.
     */
    public AdsInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSplash1080x1920() {
        return splash1080x1920;
    }

    public String getSplash1080x2340() {
        return splash1080x2340;
    }

    public String getBangsPicUrl() {
        return bangsPicUrl;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public String getMaterialType() {
        return materialType;
    }

    public int getNotShowFlag() {
        return notShowFlag;
    }

    public String getPageArgs() {
        return pageArgs;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getShowIconFlag() {
        return showIconFlag;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getSplashType() {
        return splashType;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public String getSubMenuName() {
        return subMenuName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getValidDateFrom() {
        return validDateFrom;
    }

    public String getValidDateTo() {
        return validDateTo;
    }

    /**
     * Must mirror writeToParcel exactly: 19 values, with ints at positions 9, 12 and 13.
     */
    protected AdsInfo(Parcel in) {
        id = in.readString();
        picUrl = in.readString();
        splash1080x1920 = in.readString();
        splash1080x2340 = in.readString();
        bangsPicUrl = in.readString();
        lastUpdateDate = in.readString();
        materialTitle = in.readString();
        materialType = in.readString();
        notShowFlag = in.readInt();
        pageArgs = in.readString();
        redirectUrl = in.readString();
        showIconFlag = in.readInt();
        showTime = in.readInt();
        splashType = in.readString();
        subMenuId = in.readString();
        subMenuName = in.readString();
        tenantId = in.readString();
        validDateFrom = in.readString();
        validDateTo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, because readString gives back the null that
        // writeString wrote.
        dest.writeString(id);
        dest.writeString(picUrl);
        dest.writeString(splash1080x1920);
        dest.writeString(splash1080x2340);
        dest.writeString(bangsPicUrl);
        dest.writeString(lastUpdateDate);
        dest.writeString(materialTitle);
        dest.writeString(materialType);
        dest.writeInt(notShowFlag);
        dest.writeString(pageArgs);
        dest.writeString(redirectUrl);
        dest.writeInt(showIconFlag);
        dest.writeInt(showTime);
        dest.writeString(splashType);
        dest.writeString(subMenuId);
        dest.writeString(subMenuName);
        dest.writeString(tenantId);
        dest.writeString(validDateFrom);
        dest.writeString(validDateTo);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android calls createFromParcel when it unpacks an instance, for example from intent extras,
     * and newArray when it needs a typed array of them.
     */
    public static final Creator<AdsInfo> CREATOR = new Creator<AdsInfo>() {
        @Override
        public AdsInfo createFromParcel(Parcel source) {
            return new AdsInfo(source);
        }

        @Override
        public AdsInfo[] newArray(int size) {
            return new AdsInfo[size];
        }
    };
}
