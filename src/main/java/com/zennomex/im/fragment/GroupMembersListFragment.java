/*
 * Loads one group's members and shows them as letter header rows, each followed by its members,
 * narrowed by a search box. The newInstance arguments set the mode: delete icons, checkboxes, the
 * "all" row, and whether the given users are dropped from the list or shown but cannot be chosen.
 * onBindView wires the views, subscribes to this group's info and error events on RxBus, then asks
 * HandIM to refresh the group. Each IMGroupInfo event rebuilds members and then rows. The confirm
 * button's visibility doubles as the select-mode flag, and user actions go to the activity only
 * when it implements IGroupSelectAct.
 */
package com.zennomex.im.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.GroupErrorMessage;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.activity.IGroupSelectAct;
import com.zennomex.im.adapter.GroupMembersAdapter;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A group's members by initial letter, for the member list, remove, transfer, mute and @mention
 * screens. The users passed in are left out of the list (filter) or shown but cannot be chosen.
 * What the user does goes to the hosting activity (IGroupSelectAct).
 */
public class GroupMembersListFragment extends BaseFragment<BasePresenter, IBaseFragment> {

    private static final String ARG_GROUP_ID = "group_id";
    private static final String ARG_UN_ACTIVE_SELECTABLE = "un_active_selectable";
    private static final String ARG_SELECT = "select";
    private static final String ARG_DELETE = "delete";
    private static final String ARG_FILTER = "filter";
    private static final String ARG_ALL = "all";
    private static final String ARG_USERS = "users";

    /**
     * Compared with incoming event ids in sameGroup, and passed to HandIM on each refresh.
     */
    private String groupId;
    /**
     * True drops the given users from members. False passes them to the adapter as unselectable,
     * and onRowClick ignores them.
     */
    private boolean filter;
    private ArrayList<IMGroupInfo.User> users;
    private IMGroupInfo groupInfo;
    /**
     * The list the adapter shows: header rows plus the members that pass the search, rebuilt in
     * showRows. Adapter positions index into this list.
     */
    private final ArrayList<IMGroupInfo.User> rows = new ArrayList<>();
    /**
     * Every loaded member in the order of the group info's letter map, minus filtered users;
     * showRows and getGroupList read it.
     */
    private final ArrayList<IMGroupInfo.User> members = new ArrayList<>();
    private GroupMembersAdapter adapter;
    private TextView tvConfirm;
    private EditText edtSearch;
    /**
     * Holds the two RxBus subscriptions, which are cleared in onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static GroupMembersListFragment newInstance(String groupId, boolean unActiveSelectable) {
        // A plain member list: no checkboxes, no delete icons, no filter, no "all" row and no
        // given users.
        return newInstance(groupId, unActiveSelectable, false, false, false, false, null);
    }

    public static GroupMembersListFragment newInstance(String groupId, boolean unActiveSelectable, boolean select,
                                                       boolean delete, boolean filter, boolean showAll,
                                                       ArrayList<IMGroupInfo.User> users) {
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_ID, groupId);
        args.putBoolean(ARG_UN_ACTIVE_SELECTABLE, unActiveSelectable);
        args.putBoolean(ARG_SELECT, select);
        args.putBoolean(ARG_DELETE, delete);
        args.putBoolean(ARG_FILTER, filter);
        args.putBoolean(ARG_ALL, showAll);
        args.putParcelableArrayList(ARG_USERS, users);
        GroupMembersListFragment fragment = new GroupMembersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_fragment_group_members;
    }

    /**
     * Null when the activity does not implement IGroupSelectAct, so every caller checks for null
     * before use.
     */
    private IGroupSelectAct host() {
        return getActivity() instanceof IGroupSelectAct ? (IGroupSelectAct) getActivity() : null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; without them getArguments returns null.
        Bundle args = getArguments();
        groupId = args.getString(ARG_GROUP_ID);
        filter = args.getBoolean(ARG_FILTER);
        users = args.getParcelableArrayList(ARG_USERS);
        boolean select = args.getBoolean(ARG_SELECT);

        View root = getRootView();
        RecyclerView list = root.findViewById(R.id.rcv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GroupMembersAdapter(getContext(), rows, args.getBoolean(ARG_DELETE), select,
                args.getBoolean(ARG_UN_ACTIVE_SELECTABLE));
        // With filter on, the given users never reach rows, so the adapter needs no unselectable
        // list.
        if (!filter) {
            adapter.setUnSelectAbleList(users);
        }
        adapter.setOnItemClickListener(new GroupMembersAdapter.OnItemClick() {
            @Override
            public void onItemDelete(int position) {
                // Positions count header rows too, so they index rows, not members.
                if (host() != null) host().onDelete(rows.get(position));
            }

            @Override
            public void onItemClick(int position) {
                onRowClick(rows.get(position));
            }
        });
        list.setAdapter(adapter);

        TextView tvAll = root.findViewById(R.id.tv_all);
        tvAll.setVisibility(args.getBoolean(ARG_ALL) ? View.VISIBLE : View.GONE);
        tvAll.setOnClickListener(v -> {
            if (host() != null) host().onAllClick();
        });
        tvConfirm = root.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> {
            if (host() != null) {
                showLoading();
                // A copy of the selection is passed, so clearing the adapter's list in onGroupInfo
                // does not empty what the host holds. The loading shown here ends when the host
                // calls finishLoading or onDelete.
                host().onSelectAll(new ArrayList<>(adapter.getSelectedUserList()));
            }
        });
        setSelectMode(select);
        edtSearch = root.findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds rows from members, so the search keeps no separate filtered
                // list.
                showRows();
            }
        });

        // Events arrive on the main thread, and events for other groups are ignored.
        disposables.add(RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(), info -> {
            if (sameGroup(info.getId())) onGroupInfo(info);
        }));
        disposables.add(RxBus.get().register(GroupErrorMessage.class, AndroidSchedulers.mainThread(), error -> {
            if (sameGroup(error.getGroupId())) {
                dismissLoading();
                Toast(error.getMessage());
            }
        }));
        // This loading ends with either a group info event or an error event for this group.
        showLoading();
        HandIM.getInstance().refreshGroupInfo(groupId);
    }

    private boolean sameGroup(String id) {
        // Both ids go through Utils.de with the same second argument before they are compared. A
        // null event id never matches.
        return id != null && Utils.de(id, "hipsmsg").equals(Utils.de(groupId, "hipsmsg"));
    }

    private void setSelectMode(boolean select) {
        tvConfirm.setVisibility(select ? View.VISIBLE : View.GONE);
        // Refreshes the confirm label with the adapter's selected count, so with 3 members chosen
        // him_confirm_num is formatted with 3.
        tvConfirm.setText(String.format(Utils.getString(R.string.him_confirm_num), adapter.getSelectedSize()));
    }

    /**
     * In select mode a tap only updates the count (the checkbox chooses); otherwise the host gets
     * the member, unless the member is one that cannot be chosen.
     */
    private void onRowClick(IMGroupInfo.User user) {
        if (tvConfirm.getVisibility() == View.VISIBLE) {
            setSelectMode(true);
        } else if (!listed(user) && host() != null) {
            host().onItemClick(user);
        }
    }

    private boolean listed(IMGroupInfo.User user) {
        // A member matches when either its userId or its employeeId equals that of a given user. A
        // user given with only an employee id still matches the loaded member.
        if (users == null) return false;
        for (IMGroupInfo.User u : users) {
            if (u.getUserId() != null && u.getUserId().equals(user.getUserId())) return true;
            if (u.getEmployeeId() != null && u.getEmployeeId().equals(user.getEmployeeId())) return true;
        }
        return false;
    }

    private void onGroupInfo(IMGroupInfo info) {
        dismissLoading();
        groupInfo = info;
        members.clear();
        if (info.getUsers() != null) {
            // Members are taken in the letter map's key order, with each letter's users kept
            // together, so showRows can start a header whenever the letter changes.
            for (String letter : info.getUsers().keySet()) {
                for (IMGroupInfo.User user : info.getUsers().get(letter)) {
                    if (filter && listed(user)) continue;
                    // A member without its own letter takes the map key it was listed under;
                    // showRows compares letters and needs one on every member.
                    if (user.getLetter() == null) user.setLetter(letter);
                    members.add(user);
                }
            }
        }
        adapter.setOwnerId(info.getCreatedBy());
        // A reload starts with no selection, so the confirm count below drops to 0.
        adapter.getSelectedUserList().clear();
        showRows();
        // Keeps the current mode and only refreshes the count.
        setSelectMode(tvConfirm.getVisibility() == View.VISIBLE);
        if (host() != null) host().onGroupInfo(info);
    }

    /**
     * Letter rows followed by their members, the members narrowed to names holding the search text.
     */
    private void showRows() {
        String keyword = edtSearch.getText().toString().trim();
        rows.clear();
        String letter = null;
        for (IMGroupInfo.User user : members) {
            // A case-insensitive substring match on the name. While a keyword is set, members with
            // no name are dropped.
            if (!keyword.isEmpty() && (user.getName() == null || !user.getName().toLowerCase().contains(keyword.toLowerCase()))) {
                continue;
            }
            // Example: Ann and Alan under A and Bob under B give rows A, Ann, Alan, B, Bob.
            // Searching "an" gives A, Ann, Alan, with no B header because no B member passes.
            if (!user.getLetter().equals(letter)) {
                letter = user.getLetter();
                IMGroupInfo.User header = new IMGroupInfo.User();
                header.setLetter(letter);
                header.setIsLetter(true);
                rows.add(header);
            }
            rows.add(user);
        }
        adapter.notifyDataSetChanged(keyword);
    }

    public IMGroupInfo getIMGroupInfo() {
        return groupInfo;
    }

    public String getTenantId() {
        return groupInfo == null ? null : groupInfo.getOrganizationId();
    }

    /**
     * The members, as colleague-picker entries (for the invite screen's list of those already in).
     */
    public ArrayList<UnitInfo.Employee> getGroupList() {
        ArrayList<UnitInfo.Employee> out = new ArrayList<>();
        for (IMGroupInfo.User user : members) {
            UnitInfo.Employee employee = new UnitInfo.Employee();
            // The userId goes through Utils.de with a different second argument than sameGroup
            // uses; the employee id and name are copied as they are.
            employee.setUserId(Utils.de(user.getUserId(), "hipspfm"));
            employee.setEmployeeId(user.getEmployeeId());
            employee.setName(user.getName());
            out.add(employee);
        }
        return out;
    }

    /**
     * Switches the rows' delete icons and checkboxes.
     */
    public void updateArguments(boolean isShowDelete, boolean isShowSelect) {
        adapter.updateArgs(isShowDelete, isShowSelect);
        setSelectMode(isShowSelect);
        adapter.notifyDataSetChanged(edtSearch.getText().toString().trim());
    }

    /**
     * The host's removal finished: on success the group is loaded again, else code is shown.
     */
    public void onDelete(boolean success, String code) {
        dismissLoading();
        if (success) {
            // A successful removal reloads the group, and the new IMGroupInfo event rebuilds the
            // list.
            showLoading();
            HandIM.getInstance().refreshGroupInfo(groupId);
        } else if (code != null && !code.isEmpty()) {
            Toast(code);
        }
    }

    public void finishLoading() {
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        // Ends the bus subscriptions, so no event touches the views after they are gone.
        disposables.clear();
        super.onDestroyView();
    }
}
