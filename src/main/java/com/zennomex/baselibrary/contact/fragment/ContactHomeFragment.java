/*
 * Home screen of a contact picker, showing contact groups in an ExpandableListView. onBindView
 * reads the arguments, gives the tenant id to the presenter, wires up the adapter and listeners,
 * then asks the presenter for the main list. onMainContactList refills contactBeans, which the
 * adapter shares, optionally putting a "my group" entry and a divider first, and then expands
 * every group. Type 0 groups open the other-tenant or my-group screens, children of type 1 groups
 * open a department list, and checkbox toggles on frequent contacts select or unselect that user.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.baselibrary.contact.adpter.ContactHomeAdapter;
import com.zennomex.baselibrary.contact.presenter.ContactHomeFragPresenter;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

/**
 * 功能描述: 首页
 */
public class ContactHomeFragment extends BaseContactSelectFragment<ContactHomeFragPresenter, IContactHomeFragment> implements IContactHomeFragment {
    private static final String TAG = "ContactHomeFragment";
    private static final String ARG_TENANT_ID = "arg_tenant_id";
    private static final String ARG_ENABLE_GROUP = "arg_enable_group";
    @BindView(R2.id.lsv_contact)
    ExpandableListView lsvContact;
    private String mTenantId;
    private ArrayList<ContactBean> contactBeans = new ArrayList<>();
    private ContactHomeAdapter contactHomeAdapter;
    private boolean enableGroup;

    public static ContactHomeFragment newInstance(String tenantId, Boolean enableGroup) {
        ContactHomeFragment contactFragment = new ContactHomeFragment();
        Bundle args = new Bundle();
        // An empty tenant id is left out of the arguments, so readParameters later reads null. A
        // null enableGroup is left out too and reads back as false.
        if (!StringUtils.isEmpty(tenantId)) {
            args.putString(ARG_TENANT_ID, tenantId);
        }
        if (enableGroup != null)
            args.putBoolean(ARG_ENABLE_GROUP, enableGroup);
        contactFragment.setArguments(args);
        return contactFragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readParameters();
        getPresenter().setTenantId(mTenantId);

        // A null indicator removes the list's default expand arrow.
        lsvContact.setGroupIndicator(null);
        contactHomeAdapter = new ContactHomeAdapter(getContext(), contactBeans);
        contactHomeAdapter.setView(this);
        lsvContact.setAdapter(contactHomeAdapter);

        // Returning false lets the list's default expand and collapse still run after the tap is
        // handled.
        lsvContact.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            onGroupClick(parent, v, groupPosition, id);
            return false;
        });

        lsvContact.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            onChildClick(parent, v, groupPosition, childPosition, id);
            return false;
        });

        // This must run after the adapter exists, because onMainContactList calls
        // contactHomeAdapter.notifyDataSetChanged.
        getPresenter().getMainContactList();


        contactHomeAdapter.setOnExCheckClickListener((groupPosition, childPosition,isChecked)->{
                onCheckClick(groupPosition, childPosition,isChecked);
        });
    }

    public void onCheckClick(int groupPosition, int childPosition,boolean isChecked){
        // groupPosition indexes contactBeans and childPosition indexes that group's frequent
        // contacts, so this assumes the checkbox belongs to a frequent-contact group.
        OftenContact oftenContact = contactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
        if (isChecked) {
            selectUser(oftenContact.getUserId(), oftenContact.getEmployeeId(), oftenContact.getEmployeeNum(),
                    oftenContact.getNickName(), oftenContact.getImageUrl());
        } else {
            unSelectUser(oftenContact.getUserId(), oftenContact.getEmployeeId());
        }
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Only type 0 entries act here, and only for the other-tenant and my-group codes; any
        // other code does nothing.
        if (contactBeans.get(groupPosition).getType() == 0) {
            ContactOther contactOther = contactBeans.get(groupPosition).getContactOther();
            if (contactOther.getCode() == ContactOther.CODE.CODE_OTHER_TENANT) {
                start(ContactTenantFragment.newInstance(getPresenter().getOtherTenantContactBeans()));
            } else if (contactOther.getCode() == ContactOther.CODE.CODE_MY_GROUP) {
                // Opens the my-group screen by route, passing the tenant id, action 1 and request
                // code 1.
                ARouter.getInstance().build
                        ("/him/mygroup")
                        .withString("extra_tenant_id", mTenantId)
                        .withInt("extra_action", 1)
                        .navigation(getActivity(), 1);
            }
        }
        return false;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only children of type 1 groups react. Each opens a ContactListFragment for its
        // organization id and department id.
        if (contactBeans.get(groupPosition).getType() == 1) {
            ContactCompany.Dept dept = contactBeans.get(groupPosition).getContactCompany().getUnits().get(childPosition);
            start(ContactListFragment.newInstance(contactBeans.get(groupPosition).getContactCompany().getOrganizationId(), dept.getDeptId()));
        }
        return false;
    }

    @OnClick(R2.id.rlt_search)
    void onRltSearch(View view) {
        start(ContactSearchFragment.newInstance(mTenantId));
    }

    private void readParameters() {
        Bundle bundle = getArguments();
        // getArguments is assumed non-null, which holds when the fragment is built through
        // newInstance because it always sets a Bundle. Missing keys default to null and false.
        mTenantId = bundle.getString(ARG_TENANT_ID, null);
        enableGroup = bundle.getBoolean(ARG_ENABLE_GROUP, false);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_home;
    }

    @Override
    protected ContactHomeFragPresenter createPresenter() {
        return new ContactHomeFragPresenter();
    }

    @Override
    protected IContactHomeFragment createView() {
        return this;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The adapter is null until onBindView runs. Refreshing when the screen becomes visible
        // again shows selection changes made on other screens.
        if (contactHomeAdapter != null) {
            contactHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        LogUtils.e(TAG, "contacthomefragment");
        return super.onBackPressedSupport();
    }

    @Override
    public void onMainContactList(boolean success, ArrayList<ContactBean> contactBeans, String msg) {
        // On failure the current list is kept unchanged and msg is ignored.
        if (!success) {
            return;
        }
        this.contactBeans.clear();
        if (enableGroup) {
            ContactBean groupBean = new ContactBean();
            groupBean.setType(0);
            ContactOther contactOther = new ContactOther();
            contactOther.setCode(ContactOther.CODE.CODE_MY_GROUP);
            contactOther.setTitle(Utils.getString(R.string.base_my_group));
            contactOther.setResIcon(R.drawable.contact_icon_mygroup);
            groupBean.setContactOther(contactOther);
            this.contactBeans.add(groupBean);

            // The type 3 divider is added only when the loaded list is non-empty, so the group
            // entry never has a trailing divider.
            if (contactBeans != null && contactBeans.size() > 0) {
                // 分隔项
                ContactBean divideBean = new ContactBean();
                divideBean.setType(3);
                this.contactBeans.add(divideBean);
            }
        }

        this.contactBeans.addAll(contactBeans);

        contactHomeAdapter.notifyDataSetChanged();
        // Every group is expanded, which makes all children visible after each load.
        for (int i = this.contactBeans.size() - 1; i >= 0; i--) {
            lsvContact.expandGroup(i, true);
        }
    }
}
