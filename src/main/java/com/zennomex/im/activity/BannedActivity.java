/*
 * Screen for a group's ban settings. It loads the group's ban state and banned-member list through
 * BannedActPresenter. The user can ban the whole group with a switch, unban single members by
 * tapping them, and add members through BannedMemberListActivity. Each user action shows a loading
 * indicator and calls the presenter, and the presenter answers through the IBannedActivity
 * callbacks, which dismiss the indicator and update mGroupBanInfo, mData and the views.
 * mGroupBanInfo stays null until the first successful load, and the switch listener is attached
 * only then, so a switch reply finds state to update.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.BanMemberAdapter;
import com.zennomex.im.model.GroupBanInfo;
import com.zennomex.im.presenter.BannedActPresenter;

import java.util.ArrayList;

public class BannedActivity extends BaseActivity<BannedActPresenter, IBannedActivity>
        implements IBannedActivity {

    /**
     * Intent key for the group id, read back in readIntent. BannedMemberListActivity uses its own,
     * different key for the same value.
     */
    public static final String EXTRA_GROUP_ID     = "groupId";

    // 数据
    private String                  mGroupId;
    /**
     * Server copy of the ban state, null until onGroupBanInfo succeeds. Its user list is a
     * separate list from mData, so every change is made to both by hand.
     */
    private GroupBanInfo            mGroupBanInfo;
    private String                  mUserId;
    // 数据
    private ArrayList<GroupBanInfo.User> mData = new ArrayList<>();
    // 组件
    private BanMemberAdapter        mAdapter;
    @BindView(R2.id.switch_ban)
    SwitchView                      switchBan;
    @BindView(R2.id.rlt_add_member)
    RelativeLayout                  rltAddMember;
    @BindView(R2.id.tv_banned)
    TextView                        tvBanned;
    @BindView(R2.id.rcv_list)
    RecyclerView                    rcvList;

    public static void startActivity(Activity activity, String groupId) {
        Intent intent = new Intent(activity, BannedActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_banned;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        // mData is handed to the adapter here and afterwards only changed in place, each change
        // followed by notifyDataSetChanged, so the field must not be reassigned.
        mAdapter = new BanMemberAdapter(this, mData);
        mAdapter.setOnItemClickListener(position -> onItemClick(position));
        rcvList.setAdapter(mAdapter);

        // The loading indicator stays up until onGroupBanInfo dismisses it, whether the query
        // succeeds or fails.
        showLoading();
        getPresenter().queryBanList(mGroupId);
    }

    private void onItemClick(int position) {
        showLoading();
        // The position indexes mData, the list the adapter shows. The row is removed only when
        // onUnBanGroupMember reports success.
        getPresenter().unBanGroupMember(mGroupId, mData.get(position));
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
    }

    @OnClick(R2.id.rlt_add_member)
    void onAddBannedMember(View v) {
        // The current user's id, passed through Utils.en with a fixed second argument, joins the
        // already-banned users in the list handed to the picker.
        mUserId = SPConfig.getString("sp_userid", "");

        IMGroupInfo.User currentUser = new IMGroupInfo.User();
        currentUser.setUserId(Utils.en(mUserId, "hipspfm"));

        ArrayList<IMGroupInfo.User>  forbidList = getPresenter().toGroupUser(mData);
        forbidList.add(currentUser);
        // Request code 1 must match the check in onActivityResult.
        BannedMemberListActivity.startActivityForResult(this, mGroupId, forbidList, 1);
    }

    /**
     * Runs after every successful load. It refreshes the views and installs the switch listener,
     * so switch taps before the first load make no presenter call.
     */
    private void init(GroupBanInfo groupBanInfo) {
        setView(groupBanInfo);
        switchBan.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                showLoading();
                getPresenter().banGroup(mGroupId);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                showLoading();
                getPresenter().unBanGroup(mGroupId);
            }
        });
    }

    /**
     * When the whole group is banned, the hint text, the add row and the member list are hidden;
     * otherwise they are shown. The switch is set to match in both cases.
     */
    private void setView(GroupBanInfo groupBanInfo) {
        switchBan.setOpened(groupBanInfo.isBanned());
        tvBanned.setVisibility(groupBanInfo.isBanned() ? View.GONE : View.VISIBLE);
        rltAddMember.setVisibility(groupBanInfo.isBanned() ? View.GONE : View.VISIBLE);
        rcvList.setVisibility(groupBanInfo.isBanned() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BannedActPresenter createPresenter() {
        return new BannedActPresenter();
    }

    @Override
    protected IBannedActivity createView() {
        return this;
    }

    @Override
    public void onGroupBanInfo(boolean success, GroupBanInfo groupBanInfo, String msg) {
        dismissLoading();
        if (success) {
            this.mGroupBanInfo = groupBanInfo;
            if (mGroupBanInfo.getUsers() != null) {
                mData.clear();
                mData.addAll(mGroupBanInfo.getUsers());
            }
            mAdapter.notifyDataSetChanged();

            init(mGroupBanInfo);
        }
    }

    @Override
    public void onBanGroup(boolean success) {
        dismissLoading();
        // A group-wide ban empties the per-member list in both copies, so turning the ban off
        // later shows an empty list until members are added again.
        if (success) {
            switchBan.setOpened(true);
            mGroupBanInfo.setBanned(true);
            if (mGroupBanInfo.getUsers() != null) {
                mGroupBanInfo.getUsers().clear();
            }
            mData.clear();
            mAdapter.notifyDataSetChanged();
            setView(mGroupBanInfo);
        }else {
            // On failure the switch is put back to the stored state, undoing the user's toggle.
            switchBan.setOpened(mGroupBanInfo.isBanned());
        }
    }

    @Override
    public void onUnBanGroup(boolean success) {
        dismissLoading();
        if (success) {
            switchBan.setOpened(false);
            mGroupBanInfo.setBanned(false);
            setView(mGroupBanInfo);
        } else {
            switchBan.setOpened(mGroupBanInfo.isBanned());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked users arrive as IMGroupInfo.User and are converted by the presenter into ban
        // entries before being appended. Example: with 2 banned users and 3 picked, both
        // mGroupBanInfo's list and mData end up with 5 entries.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (mGroupBanInfo == null) {
                // Nothing loaded yet, so the whole ban list is loaded from the server instead.
                showLoading();
                getPresenter().queryBanList(mGroupId);
                return;
            }
            ArrayList<IMGroupInfo.User> memberList = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);

            ArrayList<GroupBanInfo.User> userList = getPresenter().toBanUser(memberList);
            if (mGroupBanInfo.getUsers() != null) {
                mGroupBanInfo.getUsers().addAll(userList);
            } else {
                // A missing user list is replaced by a new one, so the appended users are kept in
                // mGroupBanInfo as well as in mData.
                ArrayList<GroupBanInfo.User> users = new ArrayList<>();
                mGroupBanInfo.setUsers(users);
                users.addAll(userList);
            }
            mData.addAll(userList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUnBanGroupMember(boolean success, GroupBanInfo.User bannedUser) {
        dismissLoading();
        if (success) {
            // The user object the presenter passed back is removed from both lists by equals.
            mGroupBanInfo.getUsers().remove(bannedUser);
            mData.remove(bannedUser);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to Callback before handing on to the superclass.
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
