/*
 * Shows contact groups received from the caller in an expandable list, with every group open from
 * the start. The list is copied from the intent extra into contactBeans, which the ContactAdapter
 * reads. Tapping a child row in a company group opens ContactActivity for that company's
 * organization and the tapped department.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.adapter.ContactAdapter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;

import java.util.ArrayList;

public class OtherTenantContactActivity extends BaseActivity {
    private static final String TAG = "OtherTenantContactActiv";
    private static final String EXTRA_CONTACTS = "contacts";

    @BindView(R2.id.catl_lsv_contact)
    ExpandableListView expandableListView;
    /**
     * The adapter is given this same list, and group positions index into it, which is why
     * onChildClick can look groups up here.
     */
    private ArrayList<ContactBean> contactBeans = new ArrayList<>();
    private ContactAdapter contactAdapter;
    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // group type 1 holds a company with its departments
            if (contactAdapter.getGroupType(groupPosition) == 1) {
                ContactCompany company = contactBeans.get(groupPosition).getContactCompany();
                // Child positions map directly onto the company's units; for example, the third
                // child row is getUnits().get(2).
                ContactCompany.Dept dept = company.getUnits().get(childPosition);
                ContactActivity.startActivity(OtherTenantContactActivity.this,
                        company.getOrganizationId(), dept.getDeptId());
            }
            // Returning false leaves the click unconsumed, so the list's default child-click
            // handling still runs.
            return false;
        }
    };

    public static void startActivity(Activity comeActivity, ArrayList<ContactBean> contactBeans) {
        Intent intent = new Intent(comeActivity, OtherTenantContactActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CONTACTS, contactBeans);
        comeActivity.startActivity(intent);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // A null indicator removes the default expand arrow from the group rows.
        expandableListView.setGroupIndicator(null);
        ArrayList<ContactBean> contacts = getIntent().getParcelableArrayListExtra(EXTRA_CONTACTS);
        contactBeans.clear();
        contactBeans.addAll(contacts);
        contactAdapter = new ContactAdapter(this, contactBeans);
        expandableListView.setAdapter(contactAdapter);
        expandableListView.setOnChildClickListener(onChildClickListener);
        // auto expand
        for (int i = 0; i < contactBeans.size(); i++) {
            expandableListView.expandGroup(i, true);
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_other_tenant;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
