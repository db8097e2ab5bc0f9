/*
 * Describes one menu entry with its identity, resources, version, display flags and extra
 * payloads, and can be copied or passed as a Parcelable. clone makes a field-by-field copy. Every
 * field is a String or an int, so a setter on the copy replaces a value without touching the
 * original. The Parcel constructor and writeToParcel list the 26 fields in the same order and must
 * change together.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Application implements Parcelable, Cloneable {

    private String menuId;
    private String menuCode;
    private String menuName;
    private String menuType;
    private String menuIcon;
    private String menuDesc;
    private String menuResource;
    private String mainMenuResource;
    private String menuVersion;
    private String versionId;
    private String versionDesc;
    private String versionDescUrl;
    private String status;
    private String topFlag;
    private String areaMenuFlag;
    /**
     * Only hotMenuFlag and messageShowFlag are ints; the other flags, such as topFlag,
     * areaMenuFlag and isMDM, are strings.
     */
    private int hotMenuFlag;
    private int messageShowFlag;
    private String isMDM;
    private String coverNavBarFlag;
    private String displayDirection;
    private String skeletonScreen;
    /**
     * Height and ratio are kept as strings, and nothing here converts them to numbers.
     */
    private String webViewHeight;
    private String webViewRatio;
    /**
     * The three extras, unlike most fields, have setters, so a caller can attach payloads to an
     * entry or to a clone of it.
     */
    private String pushExtra;
    private String argsExtra;
    private String bannerSplashExtra;

    /**
     * Leaves every string null and both ints 0 until setters or the Parcel constructor fill them.
     */
    public Application() {
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    public String getMenuResource() {
        return menuResource;
    }

    public void setMenuResource(String menuResource) {
        this.menuResource = menuResource;
    }

    public String getMainMenuResource() {
        return mainMenuResource;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getVersionDescUrl() {
        return versionDescUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public String getAreaMenuFlag() {
        return areaMenuFlag;
    }

    public int getHotMenuFlag() {
        return hotMenuFlag;
    }

    public int getMessageShowFlag() {
        return messageShowFlag;
    }

    public String getIsMDM() {
        return isMDM;
    }

    public String getCoverNavBarFlag() {
        return coverNavBarFlag;
    }

    public String getDisplayDirection() {
        return displayDirection;
    }

    public String getSkeletonScreen() {
        return skeletonScreen;
    }

    public String getWebViewHeight() {
        return webViewHeight;
    }

    public String getWebViewRatio() {
        return webViewRatio;
    }

    public String getPushExtra() {
        return pushExtra;
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }

    public String getArgsExtra() {
        return argsExtra;
    }

    public void setArgsExtra(String argsExtra) {
        this.argsExtra = argsExtra;
    }

    public String getBannerSplashExtra() {
        return bannerSplashExtra;
    }

    public void setBannerSplashExtra(String bannerSplashExtra) {
        this.bannerSplashExtra = bannerSplashExtra;
    }

    /**
     * Returning Application spares callers a cast; super.clone copies all 26 fields as they are.
     */
    @Override
    public Application clone() {
        try {
            return (Application) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable; the AssertionError only
            // marks that broken assumption.
            throw new AssertionError(e);
        }
    }

    /**
     * Must mirror writeToParcel exactly: 26 values, with the two ints at positions 16 and 17.
     */
    protected Application(Parcel in) {
        menuId = in.readString();
        menuCode = in.readString();
        menuName = in.readString();
        menuType = in.readString();
        menuIcon = in.readString();
        menuDesc = in.readString();
        menuResource = in.readString();
        mainMenuResource = in.readString();
        menuVersion = in.readString();
        versionId = in.readString();
        versionDesc = in.readString();
        versionDescUrl = in.readString();
        status = in.readString();
        topFlag = in.readString();
        areaMenuFlag = in.readString();
        hotMenuFlag = in.readInt();
        messageShowFlag = in.readInt();
        isMDM = in.readString();
        coverNavBarFlag = in.readString();
        displayDirection = in.readString();
        skeletonScreen = in.readString();
        webViewHeight = in.readString();
        webViewRatio = in.readString();
        pushExtra = in.readString();
        argsExtra = in.readString();
        bannerSplashExtra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null, so unset fields stay unset after
        // the round trip.
        dest.writeString(menuId);
        dest.writeString(menuCode);
        dest.writeString(menuName);
        dest.writeString(menuType);
        dest.writeString(menuIcon);
        dest.writeString(menuDesc);
        dest.writeString(menuResource);
        dest.writeString(mainMenuResource);
        dest.writeString(menuVersion);
        dest.writeString(versionId);
        dest.writeString(versionDesc);
        dest.writeString(versionDescUrl);
        dest.writeString(status);
        dest.writeString(topFlag);
        dest.writeString(areaMenuFlag);
        dest.writeInt(hotMenuFlag);
        dest.writeInt(messageShowFlag);
        dest.writeString(isMDM);
        dest.writeString(coverNavBarFlag);
        dest.writeString(displayDirection);
        dest.writeString(skeletonScreen);
        dest.writeString(webViewHeight);
        dest.writeString(webViewRatio);
        dest.writeString(pushExtra);
        dest.writeString(argsExtra);
        dest.writeString(bannerSplashExtra);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android uses createFromParcel to rebuild an entry from intent extras or a Bundle, and
     * newArray to build typed arrays of them.
     */
    public static final Creator<Application> CREATOR = new Creator<Application>() {
        @Override
        public Application createFromParcel(Parcel source) {
            return new Application(source);
        }

        @Override
        public Application[] newArray(int size) {
            return new Application[size];
        }
    };
}
