/*
 * Lets the user pick a group member to receive the group, whose id arrives in the "targetId"
 * extra. onBindView builds a GroupMembersListFragment for that group with the current user on its
 * disabled list. Taps on the list come back through onItemClick, which sends a member with a user
 * id to GroupTransferActPresenter.transferGroup while a loading indicator shows. onTransferGroup
 * hides the loading indicator. On success it returns RESULT_OK with EXTRA_RETURN_RESULT set to
 * true after a 200 ms delay; on failure it toasts the message.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.IMGroupInfo.User;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.fragment.GroupMembersListFragment;
import com.zennomex.im.presenter.GroupTransferActPresenter;

import java.util.ArrayList;

public class GroupTransferActivity extends BaseActivity<GroupTransferActPresenter, IGroupTransferAct> implements IGroupTransferAct, IGroupSelectAct {
    /**
     * Current user id from SPConfig under "sp_userid", or empty when unset.
     */
    private String mUserId;
    private GroupMembersListFragment fragment;
    /**
     * Group id read from the intent and passed to both the fragment and transferGroup.
     */
    private String mTargetId;

    /**
     * The group id goes under "targetId", the same key readIntent reads.
     */
    public static void startActivity(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, GroupTransferActivity.class);
        intent.putExtra("targetId", groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_group_transfer;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());

        // Must be loaded before the disabled list below is built from it.
        mUserId = SPConfig.getString("sp_userid", "");

        // the current user cannot be chosen as the new owner
        ArrayList<User> disableUserLists = new ArrayList<>();
        User currentUser = new User();
        // The disabled entry carries mUserId after passing it through Utils.en, not the raw stored
        // value.
        currentUser.setUserId(Utils.en(mUserId, "hipspfm"));
        disableUserLists.add(currentUser);

        // The five false flags are passed as they stand, together with the disabled list; the
        // fragment is placed in flt_container.
        fragment = GroupMembersListFragment.newInstance(mTargetId, false, false, false, false, false, disableUserLists);
        loadRootFragment(R.id.flt_container, fragment);
    }

    private void readIntent(Intent intent) {
        mTargetId = intent.getStringExtra("targetId");
    }

    @Override
    protected GroupTransferActPresenter createPresenter() {
        return new GroupTransferActPresenter();
    }

    /**
     * The group info callback is required by the view interface but unused here.
     */
    @Override
    public void onGroupInfo(IMGroupInfo imGroupInfo) {

    }

    /**
     * An empty user id gets the him_no_active toast and no request; otherwise the loading
     * indicator stays up until onTransferGroup dismisses it.
     */
    @Override
    public void onItemClick(User user) {
        if (StringUtils.isEmpty(user.getUserId())) {
            Toast(Utils.getString(R.string.him_no_active));
        } else {
            showLoading();
            getPresenter().transferGroup(mTargetId, user.getUserId());
        }
    }

    /**
     * This and onDelete and onSelectAll belong to the selection interface but do nothing on this
     * screen.
     */
    @Override
    public void onAllClick() {

    }

    @Override
    public void onDelete(User user) {

    }

    @Override
    public void onSelectAll(ArrayList<User> users) {

    }

    /**
     * The loading indicator is dismissed for both outcomes before branching.
     */
    @Override
    public void onTransferGroup(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            // The result and finish run 200 ms later on the main looper; the caller gets RESULT_OK
            // with EXTRA_RETURN_RESULT true.
            Handler mHandler = new Handler(this.getMainLooper());
            mHandler.postDelayed(() -> {
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                setResult(RESULT_OK, intent);
                finish();
            }, 200);
        } else
            Toast(msg);
    }

    /**
     * The activity serves as its own view for the presenter.
     */
    @Override
    protected IGroupTransferAct createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to Callback before calling super.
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
