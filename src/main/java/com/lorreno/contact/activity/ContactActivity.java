/*
 * Browses one organisation's unit tree inside a single activity by reloading in place. The
 * requested state (unitId plus openedUnits as its back stack) moves ahead of the shown state
 * (shownUnitId, shownOpenedUnits). The presenter answers through onUnitInfo. A success for the
 * requested unit makes it the shown one. A failure restores the requested state from the shown
 * state. Every unit seen in an answer is kept in knownUnits, and showPath builds the header path
 * from them. Back, taps on the path and taps on sub-units all change unitId and openedUnits, then
 * call load.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.contact.R;
import com.lorreno.contact.adapter.UnitEmployeeAdapter;
import com.lorreno.contact.presenter.ContactActivityPresenter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * One department of an organisation: its sub-units first, then its people. A sub-unit opens in
 * place; the path above shows where the user is and takes them back up.
 */
public class ContactActivity extends BaseActivity<ContactActivityPresenter, IContactActivity> implements IContactActivity {

    private static final String EXTRA_ORG_ID = "orgId";
    private static final String EXTRA_UNIT_ID = "unitId";

    private HeaderBar headerBar;
    private LinearLayout llPath;
    private HorizontalScrollView hsvPath;
    private EmptyView emptyView;

    private final ArrayList<UnitEmployee> unitEmployees = new ArrayList<>();
    // every unit met so far, by id: the path to the current unit is built from them
    private final LinkedHashMap<String, ContactMain.Unit> knownUnits = new LinkedHashMap<>();
    /**
     * The back stack of unit ids; the last entry is where back goes. It may hold null when the
     * page was opened without a unit.
     */
    private final ArrayList<String> openedUnits = new ArrayList<>();
    private UnitEmployeeAdapter adapter;
    /**
     * orgId never changes after onBindView; unitId is the unit last requested, which may differ
     * from the one on screen until its answer arrives.
     */
    private String orgId;
    private String unitId;
    private String organizationName;
    // the unit on screen and the back history that led to it
    private String shownUnitId;
    private final ArrayList<String> shownOpenedUnits = new ArrayList<>();

    public static void startActivity(Activity activity, String orgId, String unitId) {
        Intent intent = new Intent(activity, ContactActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_UNIT_ID, unitId);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_contact;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        orgId = getIntent().getStringExtra(EXTRA_ORG_ID);
        unitId = getIntent().getStringExtra(EXTRA_UNIT_ID);
        // Nothing is shown yet, so the starting unit counts as shown in case the first load fails.
        shownUnitId = unitId;
        headerBar = findViewById(R.id.catl_header_bar);
        llPath = findViewById(R.id.catl_ll_path);
        hsvPath = findViewById(R.id.catl_hsv_path);
        emptyView = findViewById(R.id.catl_empty_view);
        RecyclerView rcvList = findViewById(R.id.catl_rcv_list);
        adapter = new UnitEmployeeAdapter(this, unitEmployees);
        adapter.setOnItemClickListener(this::onItemClick);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(adapter);
        load();
    }

    private void load() {
        // The spinner stays until onUnitInfo dismisses it, on success or failure.
        showLoading();
        getPresenter().getUnitInfo(orgId, unitId);
    }

    private void onItemClick(int position) {
        UnitEmployee item = unitEmployees.get(position);
        if (item.getUnit() != null) {
            // The current unit is pushed before switching, so back returns to it.
            openedUnits.add(unitId);
            unitId = item.getUnit().getUnitId();
            load();
        } else if (item.getEmployee() != null) {
            UnitInfo.Employee employee = item.getEmployee();
            // Items with neither a unit nor an employee are ignored.
            CatlEmployeeActivity.startActivity(this, employee.getUserId(), orgId, employee.getEmployeeId(),
                    employee.getName(), false);
        }
    }

    /**
     * The third value is the unit the answer is for on success, the reason on failure.
     */
    @Override
    public void onUnitInfo(boolean success, UnitInfo unitInfo, String unitIdOrError) {
        dismissLoading();
        // On failure, the requested unit and back stack go back to what is on screen, so the next
        // back or tap works from the visible page.
        if (!success) {
            unitId = shownUnitId;
            openedUnits.clear();
            openedUnits.addAll(shownOpenedUnits);
            Toast(unitIdOrError);
            return;
        }
        // An answer for a unit other than the one last requested is dropped. For example, when the
        // user taps A and then B quickly, A's late answer cannot replace B.
        if (!Objects.equals(unitIdOrError, unitId)) {
            return;
        }
        shownUnitId = unitId;
        shownOpenedUnits.clear();
        shownOpenedUnits.addAll(openedUnits);
        // An answer without a name keeps the last known organisation name.
        if (!StringUtils.isEmpty(unitInfo.getOrganizationName())) {
            organizationName = unitInfo.getOrganizationName();
        }
        remember(unitInfo.getParentUnits());
        remember(unitInfo.getChildUnits());
        unitEmployees.clear();
        unitEmployees.addAll(getPresenter().getUnitEmployees(unitInfo));
        adapter.notifyDataSetChanged();
        // The empty view shows only when the unit has neither sub-units nor people.
        emptyView.setVisibility(unitEmployees.isEmpty() ? View.VISIBLE : View.GONE);
        showPath();
    }

    private void remember(ArrayList<ContactMain.Unit> units) {
        if (units != null) {
            for (ContactMain.Unit unit : units) {
                // A repeated id replaces the stored unit but keeps its first insertion position in
                // the map.
                knownUnits.put(unit.getUnitId(), unit);
            }
        }
    }

    /**
     * The organisation, then each unit from the top down to the current one; all but the last
     * can be tapped.
     */
    private void showPath() {
        ArrayList<ContactMain.Unit> path = new ArrayList<>();
        if (unitId != null) {
            // With no current unit the path stays empty, so only the organisation is shown and it
            // becomes the title.
            getPresenter().sortUnits(unitId, new ArrayList<>(knownUnits.values()), path);
        }
        headerBar.setTitle(path.isEmpty() ? organizationName : path.get(path.size() - 1).getUnitName());
        llPath.removeAllViews();
        // The organisation is tappable only when a unit is below it.
        addPathItem(organizationName, null, !path.isEmpty());
        for (int i = 0; i < path.size(); i++) {
            addPathItem(path.get(i).getUnitName(), path.get(i).getUnitId(), i < path.size() - 1);
        }
        // Posted so that it runs after the new items are laid out; the scroll then reaches the
        // true end and shows the current unit.
        hsvPath.post(() -> hsvPath.fullScroll(View.FOCUS_RIGHT));
    }

    private void addPathItem(String name, String pathUnitId, boolean clickable) {
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.contact_item_path, llPath, false);
        // The first item has no separator; each later one starts with " > ".
        tv.setText(llPath.getChildCount() == 0 ? name : " > " + name);
        tv.setEnabled(clickable);
        if (clickable) {
            tv.setOnClickListener(v -> {
                // The back stack is cut from that unit's last entry onward. Example: with [A, B,
                // C] while on D, tapping B finds index 1 and leaves [A], so back from B goes to A.
                // A unit not in the stack clears it. The organisation item carries a null id,
                // which matches a null starting entry.
                int at = openedUnits.lastIndexOf(pathUnitId);
                if (at >= 0) {
                    openedUnits.subList(at, openedUnits.size()).clear();
                } else {
                    openedUnits.clear();
                }
                unitId = pathUnitId;
                load();
            });
        }
        llPath.addView(tv);
    }

    @Override
    public void onBackPressedSupport() {
        if (!openedUnits.isEmpty()) {
            // Popping restores the unit below, as pushed by onItemClick; with an empty stack the
            // activity closes as usual.
            unitId = openedUnits.remove(openedUnits.size() - 1);
            load();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected ContactActivityPresenter createPresenter() {
        return new ContactActivityPresenter();
    }

    @Override
    protected IContactActivity createView() {
        return this;
    }
}
