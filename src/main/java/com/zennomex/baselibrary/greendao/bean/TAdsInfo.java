/*
 * greenDAO entity for one splash ad: a String key, the remote picture URL and the local file name,
 * plus display settings such as show time, two int flags, a redirect target with page arguments,
 * and a validity window. The full constructor sets all sixteen columns at once, while the empty
 * constructor with setters fills it field by field. Every date is plain text, so any check against
 * the validity window is left to the caller.
 */
package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A downloaded splash ad. The key is the ad id; fileName is the local file.
 */
@Entity
public class TAdsInfo {

    /**
     * Not autoincremented, so the caller must set it before insert; in greenDAO a plain insert of
     * an existing id fails on the primary key, while insertOrReplace overwrites the row.
     */
    @Id
    private String id;

    /**
     * picUrl is where the image comes from and fileName is the local copy; they are set
     * independently, so one can be present without the other.
     */
    private String picUrl;
    private String fileName;
    private String lastUpdateDate;
    private String materialTitle;
    private String materialType;
    /**
     * Primitive ints cannot hold null; left unset they read as 0, so 0 is the default state.
     */
    private int notShowFlag;
    private String pageArgs;
    private String redirectUrl;
    private int showIconFlag;
    private int showTime;
    private String splashType;
    private String subMenuId;
    private String subMenuName;
    /**
     * Both bounds are strings, so comparing them as text orders them correctly only when both use
     * one fixed-width format; mixed formats must be parsed first.
     */
    private String validDateFrom;
    private String validDateTo;

    /**
     * Arguments follow field order; swapping two neighbouring String arguments still compiles but
     * stores each value in the other column.
     */
    public TAdsInfo(String id, String picUrl, String fileName, String lastUpdateDate, String materialTitle, String materialType, int notShowFlag, String pageArgs, String redirectUrl, int showIconFlag, int showTime, String splashType, String subMenuId, String subMenuName, String validDateFrom, String validDateTo) {
        this.id = id;
        this.picUrl = picUrl;
        this.fileName = fileName;
        this.lastUpdateDate = lastUpdateDate;
        this.materialTitle = materialTitle;
        this.materialType = materialType;
        this.notShowFlag = notShowFlag;
        this.pageArgs = pageArgs;
        this.redirectUrl = redirectUrl;
        this.showIconFlag = showIconFlag;
        this.showTime = showTime;
        this.splashType = splashType;
        this.subMenuId = subMenuId;
        this.subMenuName = subMenuName;
        this.validDateFrom = validDateFrom;
        this.validDateTo = validDateTo;
    }

    /**
     * Leaves every String null and every int 0 until setters run.
     */
    public TAdsInfo() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getMaterialTitle() {
        return this.materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getMaterialType() {
        return this.materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public int getNotShowFlag() {
        return this.notShowFlag;
    }

    public void setNotShowFlag(int notShowFlag) {
        this.notShowFlag = notShowFlag;
    }

    public String getPageArgs() {
        return this.pageArgs;
    }

    public void setPageArgs(String pageArgs) {
        this.pageArgs = pageArgs;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getShowIconFlag() {
        return this.showIconFlag;
    }

    public void setShowIconFlag(int showIconFlag) {
        this.showIconFlag = showIconFlag;
    }

    public int getShowTime() {
        return this.showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getSplashType() {
        return this.splashType;
    }

    public void setSplashType(String splashType) {
        this.splashType = splashType;
    }

    public String getSubMenuId() {
        return this.subMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public String getSubMenuName() {
        return this.subMenuName;
    }

    public void setSubMenuName(String subMenuName) {
        this.subMenuName = subMenuName;
    }

    public String getValidDateFrom() {
        return this.validDateFrom;
    }

    public void setValidDateFrom(String validDateFrom) {
        this.validDateFrom = validDateFrom;
    }

    public String getValidDateTo() {
        return this.validDateTo;
    }

    public void setValidDateTo(String validDateTo) {
        this.validDateTo = validDateTo;
    }

}
