/*
 * Holds the colleague picker's whole selection and runs its bottom bar; the middle frame hosts the
 * picker's pages in the child fragment manager, starting with ContactHomeFragment. Colleagues live
 * in three maps keyed by key(): fixed ones from "default_select_list", unpickable ones from
 * "unselectablelist", and picked ones seeded from "select_list". Picked units are kept alongside
 * the organisation each came from. Pages change these through the package-private add and remove
 * methods, each of which refreshes the count. On confirm, units are expanded to their members
 * through the presenter and merged with the colleagues before the hosting activity receives them.
 */
package com.zennomex.baselibrary.contact.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.presenter.ContactSelectFragPresenter;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The colleague picker: its pages (companies, units, search) run in the middle, the bottom bar
 * counts the selection, opens it for review and confirms it to the hosting activity.
 * Colleagues the caller passes come preselected and fixed, or not pickable.
 */
@Route(path = "/base/contactselect")
public class ContactSelectFragment extends BaseContactSelectFragment<ContactSelectFragPresenter, IContactSelectFragment>
        implements IContactSelectFragment {

    /**
     * Linked maps keep insertion order, so results come back in the order colleagues were given or
     * picked.
     */
    private final LinkedHashMap<String, UnitInfo.Employee> defaultUsers = new LinkedHashMap<>();
    private final LinkedHashMap<String, UnitInfo.Employee> unSelectableUsers = new LinkedHashMap<>();
    private final LinkedHashMap<String, UnitInfo.Employee> users = new LinkedHashMap<>();
    private final LinkedHashMap<String, ContactMain.Unit> units = new LinkedHashMap<>();
    /**
     * Unit id to organisation id, kept in step with units; it is what the presenter is given to
     * fetch unit members.
     */
    private final LinkedHashMap<String, String> unitOrgs = new LinkedHashMap<>();
    private String tenantId;
    private TextView tvSelected;

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_con_select;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Arguments are optional; without them the picker starts with no tenant and nothing
        // preselected.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        tenantId = args.getString("tenantId");
        putAll(defaultUsers, args.getParcelableArrayList("default_select_list"));
        putAll(unSelectableUsers, args.getParcelableArrayList("unselectablelist"));
        // Seeded only while nothing is picked, so a view rebuilt while this instance lives keeps
        // the choices made since.
        if (users.isEmpty()) {
            putAll(users, args.getParcelableArrayList("select_list"));
        }
        ((HeaderBar) getRootView().findViewById(R.id.base_header_bar)).setOnBackClickListener(v -> {
            // Back first pops a page from the middle frame, and closes the activity only when none
            // is left.
            if (!onBackPressedSupport()) {
                getActivity().finish();
            }
        });
        tvSelected = getRootView().findViewById(R.id.base_tv_selected);
        tvSelected.setOnClickListener(v -> start(ContactHasFragment.newInstance()));
        getRootView().findViewById(R.id.base_tv_select_ok).setOnClickListener(v -> onConfirm());
        // The home page is added only once; after the view is rebuilt the child manager already
        // holds it, and another add would stack a duplicate.
        if (getChildFragmentManager().findFragmentById(R.id.base_flt_select) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.base_flt_select, ContactHomeFragment.newInstance(tenantId, Constants.IM_ENABLE))
                    .commitNow();
        }
        refreshCount();
    }

    private void putAll(LinkedHashMap<String, UnitInfo.Employee> map, ArrayList<UnitInfo.Employee> list) {
        if (list != null) {
            for (UnitInfo.Employee employee : list) {
                map.put(key(employee.getUserId(), employee.getEmployeeId()), employee);
            }
        }
    }

    /**
     * One key per colleague whichever list an id came from (some lists hand out encoded ids).
     */
    private static String key(String userId, String employeeId) {
        String user = Utils.de(userId, "hipspfm");
        // A non-empty user id gives "u:" plus its processed form; otherwise the employee id is
        // used with "e:", so colleagues without an account still get a key and the two id kinds
        // never collide.
        return StringUtils.isEmpty(user) ? "e:" + Utils.de(employeeId, "hipspfm") : "u:" + user;
    }

    SelectStatus getUserStatus(String userId, String employeeId) {
        String key = key(userId, employeeId);
        // Fixed wins over unpickable, and both win over picked, so a colleague in several lists
        // takes the first status that matches.
        if (defaultUsers.containsKey(key)) {
            return SelectStatus.DEFAULT_SELECTED;
        } else if (unSelectableUsers.containsKey(key)) {
            return SelectStatus.UN_SELECTABLE;
        }
        return users.containsKey(key) ? SelectStatus.SELECTED : SelectStatus.UN_SELECTED;
    }

    boolean hasUnit(String unitId) {
        return units.containsKey(unitId);
    }

    void addUser(String userId, String employeeId, String employeeNum, String nickName, String imageUrl) {
        String key = key(userId, employeeId);
        // Only a free colleague is added; picking a fixed, unpickable or already picked one
        // changes nothing. Ids are stored in the same processed form the key is built from.
        if (getUserStatus(userId, employeeId) == SelectStatus.UN_SELECTED) {
            UnitInfo.Employee employee = new UnitInfo.Employee();
            employee.setUserId(Utils.de(userId, "hipspfm"));
            employee.setEmployeeId(Utils.de(employeeId, "hipspfm"));
            employee.setEmployeeNum(employeeNum);
            employee.setName(nickName);
            employee.setAvatar(imageUrl);
            users.put(key, employee);
        }
        refreshCount();
    }

    void removeUser(String userId, String employeeId) {
        users.remove(key(userId, employeeId));
        refreshCount();
    }

    void addUnit(String organizationId, ContactMain.Unit unit) {
        units.put(unit.getUnitId(), unit);
        unitOrgs.put(unit.getUnitId(), organizationId);
        refreshCount();
    }

    void removeUnit(String unitId) {
        units.remove(unitId);
        unitOrgs.remove(unitId);
        refreshCount();
    }

    /**
     * The picked units, and the colleagues: the fixed ones first, then the picked ones.
     */
    public void getSelectedList(ArrayList<ContactMain.Unit> units, ArrayList<UnitInfo.Employee> users) {
        // Adds to the caller's lists without clearing them; unpickable colleagues and the members
        // of picked units are not included.
        units.addAll(this.units.values());
        users.addAll(defaultUsers.values());
        users.addAll(this.users.values());
    }

    private void refreshCount() {
        if (tvSelected != null) {
            // The count is fixed plus picked colleagues plus units, e.g. 2 fixed, 3 picked and 1
            // unit show 6, since a unit counts once whatever its size. Before the view is bound
            // tvSelected is null and the label is skipped.
            tvSelected.setText(String.format(Utils.getString(R.string.base_selected_num),
                    defaultUsers.size() + users.size() + units.size()));
        }
    }

    private void onConfirm() {
        // With no units there is nothing to fetch, so the result is built at once with an empty
        // member list.
        if (units.isEmpty()) {
            onSelectedUsers(true, new ArrayList<>(), null);
        } else {
            showLoading();
            getPresenter().getUnitMembers(unitOrgs);
        }
    }

    @Override
    public void onSelectedUsers(boolean success, ArrayList<UnitInfo.Employee> unitMembers, String message) {
        dismissLoading();
        if (!success) {
            Toast(message);
            return;
        }
        // Merge order is fixed, then picked, then unit members not already present and not
        // unpickable, e.g. fixed {A}, picked {B}, unit {A, C, D} with D unpickable gives A, B, C.
        LinkedHashMap<String, UnitInfo.Employee> result = new LinkedHashMap<>(defaultUsers);
        result.putAll(users);
        for (UnitInfo.Employee employee : unitMembers) {
            String key = key(employee.getUserId(), employee.getEmployeeId());
            if (!result.containsKey(key) && !unSelectableUsers.containsKey(key)) {
                result.put(key, employee);
            }
        }
        // Only an activity implementing IContactSelectActivity receives the result; under any
        // other host confirming has no further effect.
        if (getActivity() instanceof IContactSelectActivity) {
            ((IContactSelectActivity) getActivity()).onUserResult(new ArrayList<>(result.values()));
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // A page started over this one may have changed the selection, so the label is refreshed
        // on return.
        refreshCount();
    }

    /**
     * Back leaves the page shown in the middle first, then the picker.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    protected ContactSelectFragPresenter createPresenter() {
        return new ContactSelectFragPresenter();
    }

    @Override
    protected IContactSelectFragment createView() {
        return this;
    }
}
