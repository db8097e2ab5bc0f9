/*
 * Shows contact entries handed in through newInstance in an expandable list, with the search bar
 * hidden and every group open. newInstance stores the list in the fragment arguments, and
 * onBindView copies it into contactBeans, which backs the adapter. A tap on a child row of a
 * company entry (type 1) opens ContactListFragment for that company's organisation and the tapped
 * department. Child taps in other entry types do nothing. There is no presenter or view contract.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.contact.adpter.ContactHomeAdapter;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

/**
 * The user's other companies in the picker, each with its departments.
 */
public class ContactTenantFragment extends BaseContactSelectFragment<BasePresenter, IBaseFragment> {

    private static final String ARG_CONTACTS = "arg_contacts";

    private final ArrayList<ContactBean> contactBeans = new ArrayList<>();

    public static ContactTenantFragment newInstance(ArrayList<ContactBean> contactBeans) {
        ContactTenantFragment fragment = new ContactTenantFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_CONTACTS, contactBeans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_home;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        getRootView().findViewById(R.id.rlt_search).setVisibility(View.GONE);
        // Needs the arguments that newInstance sets; a fragment created without them fails here,
        // because getArguments() returns null.
        ArrayList<ContactBean> contacts = getArguments().getParcelableArrayList(ARG_CONTACTS);
        // Cleared first so that a rebuilt view does not append the same entries a second time.
        contactBeans.clear();
        if (contacts != null) {
            contactBeans.addAll(contacts);
        }
        ExpandableListView lsvContact = getRootView().findViewById(R.id.lsv_contact);
        lsvContact.setGroupIndicator(null);
        ContactHomeAdapter adapter = new ContactHomeAdapter(getContext(), contactBeans);
        adapter.setView(this);
        lsvContact.setAdapter(adapter);
        lsvContact.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            if (contactBeans.get(groupPosition).getType() == 1) {
                ContactCompany company = contactBeans.get(groupPosition).getContactCompany();
                // childPosition is used as an index into getUnits(), so the adapter must list a
                // company's children in that same order.
                start(ContactListFragment.newInstance(company.getOrganizationId(),
                        company.getUnits().get(childPosition).getDeptId()));
            }
            // Returning false reports the tap as not consumed by this listener.
            return false;
        });
        // Every group starts expanded, so departments show without a tap on their company.
        for (int i = 0; i < contactBeans.size(); i++) {
            lsvContact.expandGroup(i);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
