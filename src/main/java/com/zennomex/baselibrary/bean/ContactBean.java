/*
 * Wraps each group of the contacts list in one class so rows of every kind can sit in a single
 * list. Type says which of the three holder fields, if any, is filled. Parcelling keeps only type
 * and the company, so a bean read from a parcel has null contactOther and contactOften.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One group of the contacts list. Type 0 an entry (ContactOther), 1 a company, 2 the frequent
 * contacts, 3 a divider. Companies travel between screens; the other kinds stay on theirs.
 */
public class ContactBean implements Parcelable {

    private int type;
    private ContactCompany contactCompany;
    private ContactOther contactOther;
    private ContactOften contactOften;

    public ContactBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ContactCompany getContactCompany() {
        return contactCompany;
    }

    public void setContactCompany(ContactCompany contactCompany) {
        this.contactCompany = contactCompany;
    }

    public ContactOther getContactOther() {
        return contactOther;
    }

    public void setContactOther(ContactOther contactOther) {
        this.contactOther = contactOther;
    }

    public ContactOften getContactOften() {
        return contactOften;
    }

    public void setContactOften(ContactOften contactOften) {
        this.contactOften = contactOften;
    }

    /**
     * Reads in the order writeToParcel wrote: type first, then the company. The ContactCompany
     * class loader lets the parcel find that class's CREATOR.
     */
    protected ContactBean(Parcel in) {
        type = in.readInt();
        contactCompany = in.readParcelable(ContactCompany.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // Flags are passed through to the company's own writeToParcel, and a null company comes
        // back null from readParcelable.
        dest.writeParcelable(contactCompany, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel source) {
            return new ContactBean(source);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
