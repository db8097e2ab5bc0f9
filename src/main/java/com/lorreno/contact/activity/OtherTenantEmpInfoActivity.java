/*
 * Shows a list of employee properties received through the launching intent and turns a tap on a
 * row into an action. Rows whose key is "mobile" open a sheet to dial, copy or save the number to
 * contacts. Rows keyed "unit" open ContactActivity, and every other row opens a copy-only sheet.
 * Both sheets are built on first use and read selectedProperty when an item is tapped, so that
 * field must be set before each show. Saving a contact needs contact permissions; while they are
 * being asked for, the number waits in tempPhone and onRequestPermissionsResult finishes the save.
 */
package com.lorreno.contact.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.contact.R;
import com.lorreno.contact.adapter.EmployeeInfoAdapter;
import com.lorreno.contact.adapter.OnItemClickListener;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;

import java.util.ArrayList;

public class OtherTenantEmpInfoActivity extends BaseActivity {
    private static final String EXTRA_EMPLOYEE_PROPERTIES = "employee_property";
    private static final String EXTRA_STAFF_INFO = "staff_info";

    private ArrayList<EmployeeProperty> mEmployeeProperties = new ArrayList<>();
    private EmployeeInfoAdapter employeeInfoAdapter;
    private UserInfo userInfo;
    /**
     * Created lazily in onMobileClick and reused for every later mobile row; the item labels are
     * fixed when it is built.
     */
    private BottomSheetListDialog bottomMobileDialog;
    private BottomSheetListDialog bottomValueDialog;
    // 当前弹出列表所对应的属性
    private EmployeeProperty selectedProperty;
    /**
     * Only rows of view type 0 react, and the position is used directly as an index into
     * mEmployeeProperties, the same list the adapter was given in init.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (employeeInfoAdapter.getItemViewType(position) == 0) {
                onEmployeeItemClick(mEmployeeProperties.get(position));
            }
        }
    };
    /**
     * Number waiting for contact permission, set in preContact and read back when the permission
     * answer with request code 2 arrives.
     */
    private String tempPhone = "";
    @BindView(R.id.catl_rcv_list)
    RecyclerView rcvList;

    /**
     * Both extras are read back in init, which copies the property list into mEmployeeProperties.
     */
    public static void startActivity(Activity activity, UserInfo userInfo, ArrayList<EmployeeProperty> employeeProperties) {
        Intent intent = new Intent(activity, OtherTenantEmpInfoActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_EMPLOYEE_PROPERTIES, employeeProperties);
        intent.putExtra(EXTRA_STAFF_INFO, userInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_other_tenant_emp_info;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        ArrayList<EmployeeProperty> employeeProperties = getIntent().getParcelableArrayListExtra(EXTRA_EMPLOYEE_PROPERTIES);
        userInfo = getIntent().getParcelableExtra(EXTRA_STAFF_INFO);
        // Clearing first keeps rows from doubling if init runs again; the list object itself never
        // changes, so the adapter and the click listener keep seeing it.
        mEmployeeProperties.clear();
        mEmployeeProperties.addAll(employeeProperties);

        employeeInfoAdapter = new EmployeeInfoAdapter(this, mEmployeeProperties);
        employeeInfoAdapter.setOnItemClickListener(onItemClickListener);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(employeeInfoAdapter);
    }

    /**
     * Keys are matched exactly; for example "unit" launches ContactActivity with the row's tenant
     * and unit ids, while an unknown key such as "email" falls through to the copy-only sheet.
     */
    private void onEmployeeItemClick(EmployeeProperty employeeProperty) {
        if ("mobile".equals(employeeProperty.getKey())) {
            onMobileClick(employeeProperty);
        } else if ("unit".equals(employeeProperty.getKey())) {
            ContactActivity.startActivity(this, employeeProperty.getTenantId(), employeeProperty.getUnitId());
        } else {
            onValueClick(employeeProperty);
        }
    }

    private void onMobileClick(final EmployeeProperty employeeProperty) {
        //弹出下拉列表，拨打手机，复制，存储到手机联系人
        String[] items = new String[]{Utils.getString(R.string.base_dial), Utils.getString(R.string.base_copy), Utils.getString(R.string.base_save_to_contact)};
        // Must be set before show because the reused dialog's listener reads this field at tap
        // time; without it a second mobile row would act on the first one's value.
        selectedProperty = employeeProperty;
        if (bottomMobileDialog == null) {
            bottomMobileDialog = new BottomSheetListDialog(this, items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The ENTER and EXIT calls wrap the handler in try/finally so EXIT runs even
                    // if dial, copy or preContact throws.
                    Callback.onItemClick_ENTER(view, position);
                    try {
                        bottomMobileDialog.dismiss();
                        // Positions follow the order of items: 0 dials, 1 copies, and any other
                        // position saves to contacts.
                        if (position == 0) {
                            dial(selectedProperty.getPropertyValue());
                        } else if (position == 1) {
                            copy(selectedProperty.getPropertyValue());
                        } else {
                            preContact(selectedProperty);
                        }
                    } finally {
                        Callback.onItemClick_EXIT();
                    }
                }
            });
        }
        bottomMobileDialog.show();
    }

    private void onValueClick(EmployeeProperty employeeProperty) {
        //弹出下拉列表，复制
        String[] items = new String[]{Utils.getString(R.string.base_copy)};
        selectedProperty = employeeProperty;
        if (bottomValueDialog == null) {
            bottomValueDialog = new BottomSheetListDialog(this, items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Callback.onItemClick_ENTER(view, position);
                    try {
                        bottomValueDialog.dismiss();
                        // The sheet has a single copy item, so the tapped position is not checked.
                        copy(selectedProperty.getPropertyValue());
                    } finally {
                        Callback.onItemClick_EXIT();
                    }
                }
            });
        }
        bottomValueDialog.show();
    }

    private void preContact(EmployeeProperty employeeProperty) {
        // Both read and write contact permission must be held; the contact takes its name from the
        // profile's nickname and its number from the tapped row.
        if (hasPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})) {
            addContact(userInfo.getNickName(), employeeProperty.getPropertyValue());
        } else {
            tempPhone = employeeProperty.getPropertyValue();
            // Request code 2 is what onRequestPermissionsResult matches to resume the save.
            requestPermissions(2, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS});
        }
    }

    private void copy(String copyText) {
        //复制到剪贴板
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(copyText);
        Toast(getString(R.string.base_has_copy));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save goes ahead only if the permissions named in the answer are all now held;
        // otherwise nothing happens and tempPhone keeps the number.
        if (requestCode == 2 && hasPermissions(permissions)) {
            addContact(userInfo.getNickName(), tempPhone);
        }
    }

    /**
     * Inserts an empty raw contact to obtain its id, then a name data row and a phone data row
     * that both point at that id. A name insert whose URI ends in "/0" shows the permission
     * message and stops before the phone row; any exception shows the same message.
     */
    public void addContact(String name, String phoneNumber) {
        try {
            ContentValues values = new ContentValues();
            // parseId takes the trailing number of the returned URI as the raw contact id used by
            // both data rows below.
            long contactID = ContentUris.parseId(getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));

            // Cleared between inserts so columns of one data row do not carry into the next.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactID);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");//内容类型
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);//联系人名字
            Uri newContactUri = getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI, values);
            if (newContactUri.toString().endsWith("/0")) {
                Toast(Utils.getString(R.string.base_permission_contact));
                return;
            }

            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactID);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");//内容类型
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);//联系人的号码
            // Stored as a mobile number type, matching the row it came from.
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);//电话类型
            getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
            values.clear();
            Toast(Utils.getString(R.string.base_has_save));
        } catch (Exception e) {
            Toast(Utils.getString(R.string.base_permission_contact));
        }
    }

    private void dial(String phoneNumber) {
        //拨打
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter or view contract, so both factory methods return null.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below notifies Callback first and then calls super.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
