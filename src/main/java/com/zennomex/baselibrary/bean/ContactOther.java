/*
 * Describes an entry row of the contacts list by a code, a title and an icon resource id; the code
 * tells entries apart.
 */
package com.zennomex.baselibrary.bean;

/**
 * An entry group of the contacts list that opens another screen.
 */
public class ContactOther {

    /**
     * Two kinds of entry: the user's groups and other tenants.
     */
    public enum CODE {
        CODE_MY_GROUP, CODE_OTHER_TENANT
    }

    private CODE code;
    private String title;
    private int resIcon;

    public CODE getCode() {
        return code;
    }

    public void setCode(CODE code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }
}
