/*
 * Holds an organization's theme: a selected and an unselected icon and color for each of four
 * items named contact, main, my and message, plus images, an avatar border and corporation-name
 * colors. Every field is a string except success. Most fields have only getters; success,
 * mainImage and corpNameBorderColor can also be set by callers.
 */
package com.zennomex.baselibrary.bean;

public class AppTheme {

    /**
     * A plain boolean, so it reads false until something sets it.
     */
    private boolean success;
    private String id;
    private String organizationId;
    private String presetIconCode;
    private String contactIcon;
    private String unSelectContactIcon;
    /**
     * Colors are stored as strings and nothing here parses them, so their format is whatever the
     * source supplies.
     */
    private String selectContactColor;
    private String unSelectContactColor;
    private String mainIcon;
    private String unSelectMainIcon;
    private String selectMainColor;
    private String unSelectMainColor;
    private String myIcon;
    private String unSelectMyIcon;
    private String selectMyColor;
    private String unSelectMyColor;
    private String messageIcon;
    private String unSelectMessageIcon;
    private String selectMessageColor;
    private String unSelectMessageColor;
    private String mainImage;
    private String mainWiderImage;
    private String myImage;
    private String avatarBorder;
    private String corpNameColor;
    private String corpNameBorderColor;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPresetIconCode() {
        return presetIconCode;
    }

    public String getContactIcon() {
        return contactIcon;
    }

    public String getUnSelectContactIcon() {
        return unSelectContactIcon;
    }

    public String getSelectContactColor() {
        return selectContactColor;
    }

    public String getUnSelectContactColor() {
        return unSelectContactColor;
    }

    public String getMainIcon() {
        return mainIcon;
    }

    public String getUnSelectMainIcon() {
        return unSelectMainIcon;
    }

    public String getSelectMainColor() {
        return selectMainColor;
    }

    public String getUnSelectMainColor() {
        return unSelectMainColor;
    }

    public String getMyIcon() {
        return myIcon;
    }

    public String getUnSelectMyIcon() {
        return unSelectMyIcon;
    }

    public String getSelectMyColor() {
        return selectMyColor;
    }

    public String getUnSelectMyColor() {
        return unSelectMyColor;
    }

    public String getMessageIcon() {
        return messageIcon;
    }

    public String getUnSelectMessageIcon() {
        return unSelectMessageIcon;
    }

    public String getSelectMessageColor() {
        return selectMessageColor;
    }

    public String getUnSelectMessageColor() {
        return unSelectMessageColor;
    }

    public String getMainImage() {
        return mainImage;
    }

    /**
     * Lets a caller replace the main image after the theme has been filled.
     */
    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getMainWiderImage() {
        return mainWiderImage;
    }

    public String getMyImage() {
        return myImage;
    }

    public String getAvatarBorder() {
        return avatarBorder;
    }

    public String getCorpNameColor() {
        return corpNameColor;
    }

    public void setCorpNameBorderColor(String corpNameBorderColor) {
        this.corpNameBorderColor = corpNameBorderColor;
    }
}
