/*
 * Lets the user choose whom to mention in a group and hands that choice back to the activity that
 * started it for a result. It reads the group id, builds a GroupMembersListFragment for that group
 * with a filter list made from the stored user id, and loads the fragment into the container.
 * Choices arrive through the IGroupSelectAct methods. Each of those methods sets RESULT_OK with
 * either EXTRA_AT_LIST or EXTRA_AT_ALL and then finishes.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.fragment.GroupMembersListFragment;

import java.util.ArrayList;

public class GroupAtActivity extends BaseActivity implements IGroupSelectAct {
    /**
     * Public so that callers can share the key; startActivityForResult writes it and readIntent
     * reads it.
     */
    public static final String EXTRA_TARGET_ID = "targetId";
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    private String targetId;

    private String mUserId;

    /**
     * request is the request code that the caller's onActivityResult will receive together with
     * this activity's result.
     */
    public static void startActivityForResult(Activity activity, String targetId, int request) {
        Intent intent = new Intent(activity, GroupAtActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_group_at;
    }

    /**
     * There is no presenter or view interface here; results come out only through the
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
    }

    private void readIntent(Intent intent) {
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
    }

    private void init() {
        mUserId = SPConfig.getString("sp_userid", "");

        headerBar.setTvRightClickListener(this::onRightClick);
        // The filter holds a single User whose id is mUserId passed through Utils.en with a fixed
        // second argument. The fragment receives this filter along with the group id and five
        // boolean flags.
        IMGroupInfo.User owner = new IMGroupInfo.User();
        owner.setUserId(Utils.en(mUserId, "hipspfm"));
        ArrayList<IMGroupInfo.User> filter = new ArrayList<>();
        filter.add(owner);
        fragment = GroupMembersListFragment.newInstance(targetId, false, false, false, true, true, filter);
        loadRootFragment(R.id.flt_container, fragment);
    }

    /**
     * Calls updateArguments(false, true) on the fragment, which init sets from onBindView.
     */
    private void onRightClick(View view) {
        fragment.updateArguments(false, true);
    }

    private GroupMembersListFragment fragment;

    @Override
    public void onGroupInfo(IMGroupInfo info) {

    }

    /**
     * Returns the whole list under EXTRA_AT_LIST, the same key a single pick uses, so the caller
     * reads both cases the same way.
     */
    @Override
    public void onSelectAll(ArrayList<IMGroupInfo.User> users) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("EXTRA_AT_LIST", users);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(IMGroupInfo.User member) {
        // A member with no user id cannot be mentioned; a toast is shown and the screen stays
        // open.
        if (member.getUserId() == null) {
            Toast(Utils.getString(R.string.him_no_active));
        } else {
            ArrayList<IMGroupInfo.User> users = new ArrayList<>();
            users.add(member);
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("EXTRA_AT_LIST", users);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onAllClick() {
        // Mentioning everyone returns only the boolean EXTRA_AT_ALL, with no user list.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_AT_ALL", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDelete(IMGroupInfo.User member) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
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
    protected void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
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
