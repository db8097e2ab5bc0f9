package com.zennomex.baselibrary.bean;

/**
 * An ad shown when a micro app opens: a full dialog once (popupImage), then a small corner
 * picture (coverImage).
 */
public class AppAdsInfo2 {

    private String adUuid;
    private String title;
    private String coverImage;
    private String popupImage;
    private String redirectUrl;
    private String organizationId;

    public String getAdUuid() {
        return adUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getPopupImage() {
        return popupImage;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
