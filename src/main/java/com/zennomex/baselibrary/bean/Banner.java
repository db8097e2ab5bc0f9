package com.zennomex.baselibrary.bean;

/**
 * A picture of the applications tab's banner: it opens redirectUrl, or the micro app subMenuId
 * when materialType is "submenu".
 */
public class Banner {

    private String id;
    private String tenantId;
    private String picUrl;
    private String materialTitle;
    private String materialType;
    private String redirectUrl;
    private String subMenuId;
    private String pageArgs;

    public String getTenantId() {
        return tenantId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public String getPageArgs() {
        return pageArgs;
    }
}
