/*
 * Lists the departments and employees already selected in the previous ContactSelectFragment.
 * Tapping an entry removes it from both the selection and the list. init copies the selection into
 * mData, with departments first, then a blank separator entry, then employees. It shares mData
 * with ContactHasAdapter, and onItemClick later changes mData in place and notifies the adapter.
 * The divider view is visible only while mData has at least one entry.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.adpter.ContactHasAdapter;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public class ContactHasFragment extends BaseContactSelectFragment implements IBaseSelectFragment {

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.divider)
    View viewDivider;
    /**
     * Shared by reference with the adapter, so removals here must be followed by notify calls.
     */
    private ArrayList<UnitEmployee> mData = new ArrayList<>();
    private ContactHasAdapter mAdapter;

    public static ContactHasFragment newInstance() {
        return new ContactHasFragment();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_has;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        ArrayList<ContactMain.Unit> units = new ArrayList<>();
        ArrayList<UnitInfo.Employee> users = new ArrayList<>();
        // If the previous fragment isn't a ContactSelectFragment, nothing is added and the list
        // starts empty.
        if (getSelectedList(units, users)) {
            addUnits(units);
            addUsers(users);
        }
        mAdapter = new ContactHasAdapter(getContext(), mData, this);
        mAdapter.setOnItemClickListener(this::onItemClick);

        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);

        viewDivider.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public void onItemClick(int position) {
        // An entry with neither unit nor employee, such as the separator added by addUsers, is
        // removed without changing the selection.
        UnitEmployee unitEmployee = mData.get(position);
        if (unitEmployee.getUnit() != null) {
            unSelectUnit(unitEmployee.getUnit().getUnitId());
        } else if (unitEmployee.getEmployee() != null) {
            UnitInfo.Employee employee = unitEmployee.getEmployee();
            unSelectUser(employee.getUserId(), employee.getEmployeeId());
        }
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Rebinds every row after the removed one so their captured positions move down. For
        // example, with 5 entries, removing index 1 leaves 4, and the range (1, 3) rebinds indices
        // 1 to 3.
        mAdapter.notifyItemRangeChanged(position, mData.size() - position);
        viewDivider.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addUnits(ArrayList<ContactMain.Unit> units) {
        for (ContactMain.Unit unit : units) {
            UnitEmployee unitEmployee = new UnitEmployee();
            unitEmployee.setUnit(unit);
            mData.add(unitEmployee);
        }
    }

    private void addUsers(ArrayList<UnitInfo.Employee> users) {
        // The blank separator is added only when there are both units and users. For example, 2
        // units and 3 users give 6 entries, with the separator at index 2.
        if (mData.size() > 0 && users.size() > 0) {
            UnitEmployee unitEmployee = new UnitEmployee();
            mData.add(unitEmployee);
        }
        for (UnitInfo.Employee employee : users) {
            UnitEmployee unitEmployee = new UnitEmployee();
            unitEmployee.setEmployee(employee);
            mData.add(unitEmployee);
        }
    }

    /**
     * Fills the two out-lists from the previous fragment and returns whether that fragment could
     * supply them.
     */
    private boolean getSelectedList(ArrayList<ContactMain.Unit> units, ArrayList<UnitInfo.Employee> users) {
        if (getPreFragment() instanceof ContactSelectFragment) {
            ((ContactSelectFragment) getPreFragment()).getSelectedList(units, users);
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back always pops this screen and reports the event as handled.
        pop();
        return true;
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
