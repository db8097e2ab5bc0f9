/*
 * Builds the contact list from one query over the contacts data table, sorted by contact id so
 * each contact's rows arrive together. Each row either creates the contact's JSON object or adds a
 * number, e-mail or company to it. matched records per id whether the name or any added value
 * contains the filter. A second pass then applies the match, the phone-number requirement and the
 * single-result option, in the order the contacts first appeared.
 */
package com.zennomex.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address book through the ContactsContract data table. Each contact comes as
 * {id, name, mobile: [..], company, email: [..]}, like a contact picked in the system's list.
 */
public class ContactAccessorSdk5 extends ContactAccessor {
    private static final String TAG = "ContactAccessorSdk5";

    @Override
    public JSONArray search(JSONArray fields, JSONObject options) {
        // Lower-cased once so contains compares without case; an empty filter matches every
        // contact.
        String filter = options.optString("filter", "").toLowerCase(Locale.ROOT);
        // multiple defaults to true and hasPhoneNumber to false.
        boolean multiple = options.optBoolean("multiple", true);
        boolean hasPhoneNumber = options.optBoolean("hasPhoneNumber", false);
        // LinkedHashMap keeps the query's order, so the result, and the single contact when
        // multiple is false, follow it.
        Map<String, JSONObject> contacts = new LinkedHashMap<>();
        Map<String, Boolean> matched = new LinkedHashMap<>();
        ContentResolver resolver = Hippius.getApplicationContext().getContentResolver();
        String[] projection = {Data.CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1};
        try (Cursor cursor = resolver.query(Data.CONTENT_URI, projection, null, null, Data.CONTACT_ID)) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                String name = cursor.getString(1);
                String mimeType = cursor.getString(2);
                String value = cursor.getString(3);
                // A contact's object and its display name come from its first row.
                JSONObject contact = contacts.get(id);
                if (contact == null) {
                    contact = new JSONObject();
                    contact.put("id", id);
                    contact.put("name", name == null ? "" : name);
                    contact.put("mobile", new JSONArray());
                    contact.put("company", "");
                    contact.put("email", new JSONArray());
                    contacts.put(id, contact);
                    matched.put(id, contains(name, filter));
                }
                // A row without a value still creates the contact, so a contact with only a name
                // can match by name.
                if (value == null) {
                    continue;
                }
                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.getJSONArray("mobile").put(value);
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.getJSONArray("email").put(value);
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // A later organization row replaces an earlier one, so only the last company
                    // is kept.
                    contact.put("company", value);
                } else {
                    // Other row kinds are neither stored nor searched.
                    continue;
                }
                // The filter is tested on each number, e-mail or company as it is added; one hit
                // marks the whole contact.
                if (contains(value, filter)) {
                    matched.put(id, true);
                }
            }
        } catch (JSONException | RuntimeException e) {
            // A failure during the query is logged, and the contacts read up to then are still
            // returned.
            LogUtils.e(TAG, "search: " + e);
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : contacts.entrySet()) {
            JSONObject contact = entry.getValue();
            // matched has an entry for every id in contacts, since both maps are filled together.
            if (!matched.get(entry.getKey())
                    || hasPhoneNumber && contact.optJSONArray("mobile").length() == 0) {
                continue;
            }
            result.put(contact);
            // With multiple false the loop stops at the first contact that passes, so at most one
            // is returned.
            if (!multiple) {
                break;
            }
        }
        return result;
    }

    private static boolean contains(String value, String filter) {
        // A null value matches only an empty filter.
        return filter.isEmpty() || value != null && value.toLowerCase(Locale.ROOT).contains(filter);
    }
}
