package com.zennomex.contact;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the phone's address book for the contact plugin.
 */
public abstract class ContactAccessor {

    /**
     * The contacts whose name, number, e-mail or company contains options.filter ("" matches all),
     * only the first unless options.multiple, only those with a number if options.hasPhoneNumber.
     * fields names the parts wanted; callers ask for all ("*").
     */
    public abstract JSONArray search(JSONArray fields, JSONObject options);
}
