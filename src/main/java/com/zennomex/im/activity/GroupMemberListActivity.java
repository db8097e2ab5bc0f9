/*
 * Shows the members of one chat group in a GroupMembersListFragment and offers a header menu to
 * invite members or to open member removal. The caller passes the group id and a search flag in
 * the intent, and onBindView reads them, sets up the header and loads the fragment. The fragment
 * reports back through the IGroupSelectAct callbacks. onGroupInfo stores the group and decides
 * whether the menu icon is enabled. onItemClick opens either a member's message history in search
 * mode or the employee detail page. The menu stays off until onGroupInfo runs, and in search mode
 * it stays off.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.fragment.GroupMembersListFragment;

import java.util.ArrayList;

public class GroupMemberListActivity extends BaseActivity implements IGroupSelectAct {

    @BindView(R2.id.headerBar)
    HeaderBar headerBar;

    private GroupMembersListFragment fragment;
    private String mTargetId;
    private String mUserId;
    private boolean forSearch;
    private BottomSheetListDialog bottomSheetListDialog;
    private IMGroupInfo imGroupInfo;

    /**
     * Opens the list in normal mode, where tapping a member shows that member's employee details.
     */
    public static void startActivity(Activity activity, String targetId) {
        startActivity(activity, targetId, false);
    }

    public static void startActivity(Activity activity, String targetId, boolean forSearch) {
        Intent intent = new Intent(activity, GroupMemberListActivity.class);
        // Both extras are read back by readIntent under the same key strings.
        intent.putExtra("targetId", targetId);
        intent.putExtra("forSearch", forSearch);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_group_members;
    }

    /**
     * There is no presenter or view here: the data comes from the fragment through the
     * IGroupSelectAct callbacks.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();

        // Kept in a field because the menu later reads group info, the member list and the tenant
        // id from the fragment.
        fragment = GroupMembersListFragment.newInstance(mTargetId, true);
        loadRootFragment(R.id.flt_container, fragment);
    }

    private void init() {
        // Off until onGroupInfo decides whether this user may invite or remove members.
        headerBar.setIvRightIconEnable(false);
        // The empty-string default keeps the equals calls in onMenuClick and onGroupInfo from
        // receiving a null user id.
        mUserId = SPConfig.getString("sp_userid", "");
        headerBar.setIvRightClickListener(this::onMenuClick);
    }

    private void onMenuClick(View view) {
        // There is nothing to act on until the fragment has loaded the group.
        if (fragment.getIMGroupInfo() == null) {
            return;
        }
        String[] users = {Utils.getString(R.string.base_invite_new_member), Utils.getString(R.string.base_delete_members)};
        // This single-entry list drops the delete option, so a user who is not the creator only
        // sees invite at position 0.
        String[] owners = {Utils.getString(R.string.base_invite_new_member)};
        // Only the group creator may remove members
        if (!mUserId.equals(imGroupInfo.getCreatedBy())) {
            users = owners;
        }
        bottomSheetListDialog = new BottomSheetListDialog(this, users, this::onMenuItemClick);
        bottomSheetListDialog.show();
    }

    private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        bottomSheetListDialog.dismiss();
        // Positions follow the menu arrays: 0 is invite and 1 is delete, which only the creator's
        // list contains.
        switch (position) {
            case 0:
                ArrayList<UnitInfo.Employee> groupList = fragment.getGroupList();
                // Hands the current member list and the fragment's group info to
                // GroupCreateActivity for inviting.
                GroupCreateActivity.startActivity(this, fragment.getTenantId(), groupList, null, 1, fragment.getIMGroupInfo());
                break;
            case 1:
                MemberRemoveActivity.startActivity(this, mTargetId);
                break;
        }
    }

    private void readIntent(Intent intent) {
        mTargetId = intent.getStringExtra("targetId");
        forSearch = intent.getBooleanExtra("forSearch", false);
    }

    @Override
    public void onSelectAll(ArrayList<IMGroupInfo.User> list) {

    }

    @Override
    public void onDelete(IMGroupInfo.User user) {

    }

    @Override
    public void onItemClick(IMGroupInfo.User user) {
        // In search mode a tap opens that member's messages in this group instead of the profile.
        if (forSearch) {
            MemberHistoryActivity.startActivity(this, mTargetId, user);
            return;
        }
        // Members with a user id are looked up by it, and the others by employee id, so the detail
        // route always gets exactly one of the two.
        if (user.getUserId() != null) {
            ARouter.getInstance()
                    .build("/contact/employeedetail")
                    .withString("userId", user.getUserId())
                    .withString("employeeName", user.getName())
                    .withBoolean("extra_from_im", true)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/contact/employeedetail")
                    .withString("employeeId", user.getEmployeeId())
                    .withString("employeeName", user.getName())
                    .withBoolean("extra_from_im", true)
                    .navigation();
        }
    }

    @Override
    public void onAllClick() {

    }

    @Override
    public void onGroupInfo(IMGroupInfo imGroupInfo) {
        this.imGroupInfo = imGroupInfo;
        // The menu is offered to the group creator, or to any member when open invite is on.
        if (mUserId.equals(imGroupInfo.getCreatedBy()) || imGroupInfo.isOpenInvite()) {
            headerBar.setIvRightIconEnable(true);
        } else {
            headerBar.setIvRightIconEnable(false);
        }
        // Applied last, so search mode overrides both branches above.
        if (forSearch) {
            headerBar.setIvRightIconEnable(false);
        }
    }
}
