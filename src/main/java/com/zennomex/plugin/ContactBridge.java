/*
 * Serves four bridge actions on device and company contacts: picking a device contact, choosing
 * people from a tenant directory, searching device contacts, and saving a contact. READ_CONTACTS
 * is requested with code 6 for picking and code 7 for searching. onRequestPermissionsResult
 * resumes the stored action, and onActivityResult turns the pick (6) or directory selection (7)
 * into JSON for the stored callback. Search keeps its own callback and arguments so it can run
 * after a delayed permission grant. Saving opens a bottom sheet that hands off to the system
 * contact editor, and onActivityResult acts only on codes 6 and 7.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contact.ContactAccessor;
import com.zennomex.contact.ContactAccessorSdk5;
import com.zennomex.contact.ContactSelectActivity;
import com.zennomex.dialog.CatlBottomSheetDialog;
import com.zennomex.pluginlibrary.R;
import com.zennomex.webview.WebActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人插件
 * 1.打开系统联系人选择页面
 * 2.打开企业通讯录
 */
public class ContactBridge extends HippiusPlugin {
    private static final String TAG = ContactBridge.class.getSimpleName();
    /**
     * Created on the first execute call and reused after that; search() runs its queries through
     * it.
     */
    private ContactAccessor contactAccessor;
    public static final String ACTION_OPEN_NATIVE_CONTACT = "openNativeContact";
    public static final String ACTION_OPEN_TENANT_CONTACT = "openTenantContact";
    public static final String ACTION_SEARCH_CONTACT = "search";
    public static final String ACTION_SAVE_CONTACT = "save";
    /**
     * Completed later by onActivityResult or a permission denial, so it must survive until those
     * callbacks arrive; each execute call replaces it.
     */
    private CallbackContext callbackContext;
    private Gson mGson;
    /**
     * Kept apart from callbackContext so a search that waits for a permission grant still answers
     * the caller that asked for it.
     */
    private CallbackContext searchCallbackContext;
    private JSONObject searchArgs;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // Assigned before dispatch because every asynchronous path in this class reports through
        // this field.
        this.callbackContext = callbackContext;
        if (contactAccessor == null) {
            contactAccessor = new ContactAccessorSdk5();
        }
        if (ACTION_OPEN_NATIVE_CONTACT.equals(action)) {
            if (hasPermissions(Manifest.permission.READ_CONTACTS)) {
                openNativeContact();
            } else {
                // Request code 6 matches the openNativeContact pick code;
                // onRequestPermissionsResult and onActivityResult tell them apart by which
                // callback fires.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 6);
            }
        } else if (ACTION_OPEN_TENANT_CONTACT.equals(action)) {
            // Must be set before openTenantContact, which parses two of its three lists with this
            // instance.
            mGson = new Gson();
            openTenantContact(args);
        } else if (ACTION_SEARCH_CONTACT.equals(action)) {
            // Saved in fields because search() may run later from onRequestPermissionsResult, with
            // no arguments passed in.
            searchCallbackContext = callbackContext;
            searchArgs = args;
            if (hasPermissions(Manifest.permission.READ_CONTACTS)) {
                search();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 7);
            }
        } else if (ACTION_SAVE_CONTACT.equals(action)) {
            saveContact(args, callbackContext);
        }
        return null;
    }

    /**
     * Holds the sheet currently on screen, so a second save call dismisses the old sheet before
     * showing a new one.
     */
    private CatlBottomSheetDialog bottomContactDialog;

    private void saveContact(JSONObject args, CallbackContext callbackContext) {
        // A null fallback means a missing key yields null, and the add and edit methods then skip
        // that extra entirely.
        String name = args.optString("name", null);
        String familyName = args.optString("familyName", null);
        String phone = args.optString("phone", null);
        String company = args.optString("company", null);
        String email = args.optString("email", null);
        String[] strings = new String[]{Utils.getString(R.string.base_add_new_contact), Utils.getString(R.string.base_save_to_exist_contact)};
        if (bottomContactDialog != null) {
            bottomContactDialog.dismiss();
        }
        // The click index follows the order of strings: 0 creates a new contact and 1 adds the
        // data to an existing one; the sheet is dismissed before either intent starts.
        bottomContactDialog = new CatlBottomSheetDialog(getActivity(), strings, (adapterView, view, i, l) -> {
            bottomContactDialog.dismiss();
            if (i == 0) {
                //添加新联系人
                addNewContact(name, familyName, phone, company, email);
            } else if (i == 1) {
                //添加到已有联系人
                saveToExistContact(name, familyName, phone, company, email);
            }
        });
        bottomContactDialog.show();
    }

    /**
     * 添加新联系人
     */
    private void addNewContact(String name, String familyName, String phone, String company, String email) {
        int code = 12;
        Uri contentUri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_INSERT, contentUri);
        // Builds the display name, e.g. name "Wei" and familyName "Zhang" give "Wei Zhang", only
        // familyName "Zhang" gives "Zhang", and only name leaves it as is.
        if (name != null && familyName != null) {
            name = name + " " + familyName;
        } else if (name == null && familyName != null) {
            name = familyName;
        }
        if (name != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        if (company != null) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        }
        if (phone != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        }
        if (email != null) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        }
        // Code 12 is not handled in onActivityResult, so the editor's outcome is not reported
        // back.
        startActivityForResult(intent, code);
    }


    /**
     * 保存到已有联系人信息中
     */
    private void saveToExistContact(String name, String familyName, String phone, String company, String email) {
        int code = 13;
        // INSERT_OR_EDIT lets the user pick an existing contact to merge into or create a new one.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        // Each setType call replaces the previous type, so the intent carries only the raw_contact
        // item type.
        intent.setType("vnd.android.cursor.item/raw_contact");

        if (phone != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        }
        if (name != null && familyName != null) {
            name = name + " " + familyName;
        } else if (name == null && familyName != null) {
            name = familyName;
        }
        if (name != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        if (company != null) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        }
        if (email != null) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        }

        // Any phone passed in is labelled as a work number in the editor.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivityForResult(intent, code);
    }

    private void search() {
        // A missing filter is rejected below; multiple defaults to true when absent.
        String filter = searchArgs.optString("filter", null);
        boolean multiple = searchArgs.optBoolean("multiple", true);

        if (filter == null) {
            searchCallbackContext.onError("wrong arguments filter");
            return;
        }

        // The query runs on the plugin thread pool, so onSuccess is called from a background
        // thread.
        getThreadPool().execute(() -> {
            JSONArray fields = new JSONArray();
            fields.put("*");
            JSONObject options = new JSONObject();
            try {
                options.put("filter", filter);
                options.put("multiple", multiple);
                options.put("hasPhoneNumber", false);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            JSONArray res = contactAccessor.search(fields, options);
            searchCallbackContext.onSuccess(res.toString());
        });
    }

    /**
     * The tenant id comes from the hosting WebActivity or, when embedded, from an
     * IShortCutAppFragment parent; otherwise it stays null.
     */
    private void openTenantContact(JSONObject args) {
        String tenantId = null;
        if (getActivity() instanceof WebActivity) {
            tenantId = ((WebActivity) getActivity()).getTenantId();
        } else {
            if (getWebViewFragment().getParentFragment() instanceof IShortCutAppFragment) {
                tenantId = ((IShortCutAppFragment) getWebViewFragment().getParentFragment()).getTenantId();
            }
        }
        // Each list defaults to the JSON text "[]", which parses to an empty list; if one parse
        // throws, that list and those after it stay null.
        String unSelectAbleListStr = args.optString("unSelectAbleList", "[]");
        String defaultSelectListStr = args.optString("defaultSelectList", "[]");
        String selectListStr = args.optString("selectList", "[]");
        // -1 is passed through unchanged when limitNum is absent.
        int limitNumber = args.optInt("limitNum", -1);


        ArrayList<UnitInfo.Employee> unSelectAbleList = null;
        ArrayList<UnitInfo.Employee> defaultSelectList = null;
        ArrayList<UnitInfo.Employee> selectList = null;
        Type type = new TypeToken<ArrayList<UnitInfo.Employee>>() {
        }.getType();
        try {
            unSelectAbleList = mGson.fromJson(unSelectAbleListStr, type);
            defaultSelectList = mGson.fromJson(defaultSelectListStr, type);
            selectList = new Gson().fromJson(selectListStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reuses code 7, the search permission code, but the result arrives through
        // onActivityResult and completes callbackContext.
        ContactSelectActivity.startActivityForResult((Fragment) getWebViewFragment(), tenantId, unSelectAbleList, defaultSelectList, selectList, limitNumber, 7);
    }

    private void openNativeContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant status is rechecked with hasPermissions instead of reading grantResults.
        if (requestCode == 6 && hasPermissions(permissions)) {
            openNativeContact();
        } else if (requestCode == 7 && hasPermissions(permissions)) {
            search();
        } else if (requestCode == 6 || requestCode == 7) {
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_permission_contact), Toast.LENGTH_SHORT).show();
            (requestCode == 6 ? callbackContext : searchCallbackContext).onError(Utils.getString(R.string.base_permission_contact));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                callbackContext.onError("user cancel");
                return;
            }
            Uri uri = intent.getData();
            // Slots are 0 name, 1 first phone number, 2 company and 3 a JSON array text of all
            // email addresses.
            String[] contacts = getPhoneContacts(uri);// 0=姓名 1=第一个电话
            if (contacts != null) {
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                try {
                    json.put("name", contacts[0]);// 姓名
                    JSONArray phonearray = new JSONArray();
                    // mobile is always a one-element array holding only the first number found.
                    phonearray.put(contacts[1]);
                    json.put("mobile", phonearray);// 电话
                    json.put("company", contacts[2]);// 公司
                    // Slot 3 is already JSON text, so it is parsed back so that email is sent as a
                    // nested array, not a quoted string.
                    JSONArray emailarray = new JSONArray(contacts[3]);
                    json.put("email", emailarray);// 邮箱
                    jsonArray.put(json);
                    callbackContext.onSuccess(jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                callbackContext.onError("no contact");
            }
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            // The directory screen returns its selection as a Parcelable list under "result",
            // which Gson re-serialises for the caller.
            ArrayList<UnitInfo.Employee> employees = intent.getParcelableArrayListExtra("result");
            callbackContext.onSuccess(new Gson().toJson(employees));
        }
    }

    /**
     * 得到手机通讯录联系人信息
     */
    private String[] getPhoneContacts(Uri uri) {
        // Runs one query for the picked contact, then three more keyed by its _ID: phones,
        // organization and emails. It returns null only when the first query returns no cursor.
        String[] contact = new String[4];
        ContentResolver resolver = getActivity().getApplicationContext().getContentResolver();
        // 得到联系人表ID
        Cursor cursor = resolver.query(uri,
                null,
                null,
                null,
                null);

        if (cursor != null) {
            // The picked contact URI points at a single contact, so the first row holds its name
            // and id.
            cursor.moveToFirst();
            // 取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // 取得电话号码

            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Only the first matching phone row is read, even if the contact has several numbers.
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId,
                    null, null);
            if (phone != null && phone.moveToFirst()) {
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            if (phone != null) {
                phone.close();
            }

            String mimetype = "vnd.android.cursor.item/organization";
            // Placeholders bind the contact id and the organization MIME type so that only that
            // contact's organization row matches.
            String selection = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] selectionArgs = new String[]{ContactId, mimetype};
            Cursor organization = resolver.query(ContactsContract.Data.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    null);
            if (organization != null && organization.moveToFirst()) {
                // Organization.DATA is the same column as the company name.
                contact[2] = organization.getString(organization.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
            }
            if (organization != null) {
                organization.close();
            }

            // The indexes are looked up only when rows exist; with no rows the loop below never
            // reads them.
            int eMailIndex = 0, eMailType = 0;
            Cursor email = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + ContactId,
                    null, null);

            if (email.getCount() > 0) {
                eMailIndex = email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                eMailType = email.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
            }
            JSONArray jsonArray = new JSONArray();
            // The cursor starts before the first row, so moveToNext visits every email row in
            // turn.
            while (email.moveToNext()) {
                String strEmail = email.getString(eMailIndex);
                int eMailCode = email.getInt(eMailType);
                jsonArray.put(strEmail);
            }
            contact[3] = jsonArray.toString();
            email.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

}
