package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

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

    private String adStyle;
    private String adPosition;
    private String allSub;
    private ArrayList<String> subList;

    /**
     * "home" for an ad on the applications tab, "sub" for one shown in micro apps.
     */
    public String getAdStyle() {
        return adStyle;
    }

    /**
     * Where a "home" ad sits: "banner" or "card".
     */
    public String getAdPosition() {
        return adPosition;
    }

    /**
     * "1" when a "sub" ad is shown in every micro app, else only in those of getSubList.
     */
    public String getAllSub() {
        return allSub;
    }

    public ArrayList<String> getSubList() {
        if (subList == null) {
            subList = new ArrayList<>();
        }
        return subList;
    }
}
