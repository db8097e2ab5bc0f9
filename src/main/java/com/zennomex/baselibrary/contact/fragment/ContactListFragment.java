/*
 * Shows one unit of one organisation in the picker as a single list: its child units first, then
 * its colleagues, each wrapped in a UnitEmployee. The unit is requested through the presenter when
 * the view is bound, and the answer arrives in onUnitInfo, which rebuilds the list. A tap on a
 * unit opens a new page of this class for that unit. Taps and check boxes on colleagues, and check
 * boxes on units, change the shared selection through the base class, and the whole list is then
 * redrawn.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.adpter.UnitEmpSelectAdapter;
import com.zennomex.baselibrary.contact.presenter.ContactListFragPresenter;

import java.util.ArrayList;

/**
 * One unit in the picker: its sub-units (opened by a tap, picked whole by the check box) and its
 * colleagues.
 */
public class ContactListFragment extends BaseContactSelectFragment<ContactListFragPresenter, IContactListFragment>
        implements IContactListFragment {

    private static final String ARG_ORG_ID = "arg_org_id";
    private static final String ARG_DEPT_ID = "arg_dept_id";

    private final ArrayList<UnitEmployee> mData = new ArrayList<>();
    private UnitEmpSelectAdapter mAdapter;
    private String orgId;
    private View emptyView;

    public static ContactListFragment newInstance(String orgId, String deptId) {
        ContactListFragment fragment = new ContactListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORG_ID, orgId);
        args.putString(ARG_DEPT_ID, deptId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Arguments are set only in newInstance, so pages must be created through it.
        orgId = getArguments().getString(ARG_ORG_ID);
        emptyView = getRootView().findViewById(R.id.base_empty_view);
        RecyclerView rcvList = getRootView().findViewById(R.id.rcv_list);
        mAdapter = new UnitEmpSelectAdapter(getContext(), mData);
        mAdapter.setView(this);
        mAdapter.setOnItemClickListener(this::onItemClick);
        mAdapter.setOnCheckClickListener(this::onCheckClick);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        // Loading stays on until onUnitInfo, which dismisses it on success and on failure alike.
        showLoading();
        getPresenter().getUnitInfo(orgId, getArguments().getString(ARG_DEPT_ID));
    }

    private void onItemClick(int position) {
        UnitEmployee item = mData.get(position);
        if (item.getUnit() != null) {
            // Drilling down keeps the same organisation id and changes only the unit, so units
            // picked deeper are still recorded under that organisation.
            start(newInstance(orgId, item.getUnit().getUnitId()));
        } else if (item.getEmployee() != null) {
            UnitInfo.Employee employee = item.getEmployee();
            SelectStatus status = getSelectStatus(employee.getUserId(), employee.getEmployeeId());
            // Fixed or unpickable colleagues ignore row taps; otherwise the tap flips the state,
            // e.g. UN_SELECTED gives checked=true and the colleague is added.
            if (status == SelectStatus.SELECTED || status == SelectStatus.UN_SELECTED) {
                onCheckClick(position, status == SelectStatus.UN_SELECTED);
            }
        }
    }

    private void onCheckClick(int position, boolean checked) {
        UnitEmployee item = mData.get(position);
        if (item.getUnit() != null) {
            if (checked) {
                selectUnit(orgId, item.getUnit());
            } else {
                unSelectUnit(item.getUnit().getUnitId());
            }
        } else {
            UnitInfo.Employee employee = item.getEmployee();
            if (checked) {
                selectUser(employee.getUserId(), employee.getEmployeeId(), employee.getEmployeeNum(),
                        employee.getName(), employee.getAvatar());
            } else {
                unSelectUser(employee.getUserId(), employee.getEmployeeId());
            }
        }
        // The selection lives in the picker, so the rows are redrawn to show its new state.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnitInfo(boolean success, UnitInfo unitInfo, String message) {
        dismissLoading();
        // On failure the old rows stay and the empty view is left as it was.
        if (!success) {
            Toast(message);
            return;
        }
        // Rows are rebuilt from scratch; either list may be null and is then skipped, so a unit
        // with neither shows the empty view.
        mData.clear();
        if (unitInfo.getChildUnits() != null) {
            for (ContactMain.Unit unit : unitInfo.getChildUnits()) {
                UnitEmployee unitEmployee = new UnitEmployee();
                unitEmployee.setUnit(unit);
                mData.add(unitEmployee);
            }
        }
        if (unitInfo.getEmployeeList() != null) {
            for (UnitInfo.Employee employee : unitInfo.getEmployeeList()) {
                UnitEmployee unitEmployee = new UnitEmployee();
                unitEmployee.setEmployee(employee);
                mData.add(unitEmployee);
            }
        }
        mAdapter.notifyDataSetChanged();
        emptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The selection may have changed on another page, so rows are redrawn when this one comes
        // back; mAdapter is still null if the view was never bound.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ContactListFragPresenter createPresenter() {
        return new ContactListFragPresenter();
    }

    @Override
    protected IContactListFragment createView() {
        return this;
    }
}
