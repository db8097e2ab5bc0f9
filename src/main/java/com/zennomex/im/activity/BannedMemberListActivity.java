/*
 * Picker screen for adding banned members. It receives a group id and a list of users from its
 * caller and hosts GroupMembersListFragment with that list. When the fragment reports a selection
 * through onSelectAll, the screen asks BannedMemberListActPresenter to ban those users. The
 * presenter's onBindMemberFinish reply either returns the banned users to the caller with
 * RESULT_OK and closes the screen, or, on failure, only ends the fragment's loading state and
 * leaves the screen open. Of the selection callbacks, only onSelectAll has a body.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.fragment.GroupMembersListFragment;
import com.zennomex.im.presenter.BannedMemberListActPresenter;

import java.util.ArrayList;

public class BannedMemberListActivity
        extends BaseActivity<BannedMemberListActPresenter, IBannedMemberListAct>
        implements IGroupSelectAct, IBannedMemberListAct {

    /**
     * Extra keys read back in readIntent. Callers go through startActivityForResult so that the
     * keys and value types match.
     */
    public static final String EXTRA_GROUP_ID     = "group_id";
    public static final String EXTRA_BAN_LIST     = "ban_user_list";
    @BindView(R2.id.header_bar)
    HeaderBar                          headerBar;
    private ArrayList<IMGroupInfo.User>  banUserList;
    private GroupMembersListFragment fragment;
    //data
    private String                   mGroupId;

    /**
     * requestCode comes back in the caller's onActivityResult; BannedActivity passes 1.
     */
    public static void startActivityForResult(Activity activity,
                                    String groupId,
                                    ArrayList<IMGroupInfo.User> banUserList,
                                    int requestCode) {
        Intent intent = new Intent(activity, BannedMemberListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putParcelableArrayListExtra(EXTRA_BAN_LIST, banUserList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_banned_member_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // read intent data
        readIntent(getIntent());

        // add fragment
        fragment = GroupMembersListFragment.newInstance(mGroupId, false, true, false, true, false, banUserList);
        // The fragment is kept in a field so onBindMemberFinish can end its loading state. The ban
        // list given to it is the one read from the intent, which is null if the caller left that
        // extra out.
        loadRootFragment(R.id.flt_container, fragment);
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        banUserList = intent.getParcelableArrayListExtra(EXTRA_BAN_LIST);
    }


    @Override
    protected BannedMemberListActPresenter createPresenter() {
        return new BannedMemberListActPresenter();
    }

    @Override
    protected IBannedMemberListAct createView() {
        return this;
    }

    @Override
    public void onSelectAll(ArrayList<IMGroupInfo.User> selectedList) {
        // The whole selection is banned in one presenter call, and the reply arrives in
        // onBindMemberFinish.
        getPresenter().banMemberList(mGroupId, selectedList);
    }

    @Override
    public void onAllClick() {

    }

    @Override
    public void onItemClick(IMGroupInfo.User user) {

    }

    @Override
    public void onDelete(IMGroupInfo.User user) {
        //no op
    }

    @Override
    public void onGroupInfo(IMGroupInfo groupInfo) {
        //no op
    }

    @Override
    public void onBindMemberFinish(boolean success,ArrayList<IMGroupInfo.User> memberList) {
        fragment.finishLoading();
        if (success) {
            Intent retData = new Intent();
            // The result key must match what BannedActivity reads in onActivityResult. memberList
            // is returned exactly as the presenter passed it.
            retData.putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, memberList);
            setResult(RESULT_OK, retData);

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Callback is notified before super in every lifecycle method, as in BannedActivity.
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
