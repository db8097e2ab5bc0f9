/*
 * Holds the frequent contacts group: a title, an int resource id and the list of OftenContact
 * records shown under it, all set by whoever builds the contacts list.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.greendao.bean.OftenContact;

import java.util.List;

/**
 * The frequent contacts group of the contacts list.
 */
public class ContactOften {

    private String title;
    private int resId;
    private List<OftenContact> oftenContacts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this group.
     */
    public List<OftenContact> getOftenContacts() {
        return oftenContacts;
    }

    public void setOftenContacts(List<OftenContact> oftenContacts) {
        this.oftenContacts = oftenContacts;
    }
}
