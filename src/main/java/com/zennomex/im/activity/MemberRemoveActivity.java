/*
 * Shows the members of one group in a fragment for removal, leaving out the signed-in user, and
 * forwards single or bulk removal requests from the fragment to the presenter. The deleteEnable
 * flag allows one request at a time. It is cleared when a request is sent and set again in
 * onRemove, which passes the outcome back to the fragment. Tapping the header's right text hides
 * it and changes the fragment's arguments. When the screen is destroyed, the group info for the
 * target is refreshed.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.fragment.GroupMembersListFragment;
import com.zennomex.im.presenter.MemberRemoveActPresenter;

import java.util.ArrayList;

public class MemberRemoveActivity extends BaseActivity<MemberRemoveActPresenter, IMemberRemoveAct> implements IGroupSelectAct, IMemberRemoveAct {

    @BindView(R2.id.headerBar)
    HeaderBar headerBar;

    private String mTargetId;
    private String mUserId;
    private GroupMembersListFragment fragment;
    /**
     * Guards against overlapping removal requests: cleared when a request goes to the presenter,
     * set again only in onRemove.
     */
    private boolean deleteEnable = true;

    public static void startActivity(Activity context, String targetId) {
        Intent intent = new Intent(context, MemberRemoveActivity.class);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_group_member_remove;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        // Falls back to an empty string when no user id has been stored.
        mUserId = SPConfig.getString("sp_userid", "");

        //从成员列表中过滤掉当前用户自己
        IMGroupInfo.User user = new IMGroupInfo.User();
        user.setUserId(Utils.en(mUserId, "hipspfm"));
        ArrayList<IMGroupInfo.User> filterData = new ArrayList<>();
        filterData.add(user);

        // filterData is the one-entry list built above, so only the current user is excluded from
        // the list.
        fragment = GroupMembersListFragment.newInstance(mTargetId, true, false, true, false, false, filterData);
        loadRootFragment(R.id.flt_container, fragment);

        headerBar.setTvRightClickListener(view -> onTvRightClick(view));
    }

    private void onTvRightClick(View view) {
        // Hiding the trigger means the fragment's arguments can be switched only once per visit to
        // this screen.
        view.setVisibility(View.GONE);
        fragment.updateArguments(false, true);
    }

    private void readIntent(Intent intent) {
        mTargetId = getIntent().getStringExtra("targetId");
    }

    @Override
    protected MemberRemoveActPresenter createPresenter() {
        return new MemberRemoveActPresenter();
    }

    @Override
    protected IMemberRemoveAct createView() {
        return this;
    }

    @Override
    public void onAllClick() {

    }

    @Override
    public void onDelete(IMGroupInfo.User user) {
        // A second tap while a request is still pending is dropped silently, with no feedback to
        // the fragment.
        if (deleteEnable) {
            deleteEnable = false;
            getPresenter().deleteUser(fragment.getIMGroupInfo().getId(), user);
        }
    }

    @Override
    public void onSelectAll(ArrayList<IMGroupInfo.User> selectMembers) {
        // A null or empty selection, or a request already in flight, is answered at once with a
        // failure and an empty code. The fragment therefore always gets a reply without a
        // presenter call.
        if (deleteEnable && selectMembers != null && selectMembers.size() > 0) {
            deleteEnable = false;
            getPresenter().deleteUserAll(fragment.getIMGroupInfo().getId(), selectMembers);
        } else
            fragment.onDelete(false, "");
    }

    @Override
    public void onItemClick(IMGroupInfo.User item) {

    }

    @Override
    public void onRemove(boolean success, String code) {
        // Re-enabled before the fragment is told, so a handler the fragment runs can start another
        // removal.
        deleteEnable = true;
        fragment.onDelete(success, code);
    }

    @Override
    public void onGroupInfo(IMGroupInfo imGroupInfo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and uses the target id read from the launching intent.
        HandIM.getInstance().refreshGroupInfo(mTargetId);
    }
}
