/*
 * Creates a group, or invites people into an existing group, from employees picked in a contact
 * selector. readIntent loads the launch extras. onBindView then gets the selector fragment through
 * ARouter, passing the preselected list, the locked list and the tenant, and the selector's result
 * arrives in onUserResult. That method checks the count for the current action, shows loading and
 * asks GroupCreateActPresenter to create or invite; the reply comes back through onGroupCreate.
 * The opEnable flag blocks a second submission from the moment one starts until it fails, and a
 * success finishes the activity.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dynatrace.android.callback.Callback;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.presenter.GroupCreateActPresenter;

import java.util.ArrayList;

@Route(path = "/him/group_create_act")
public class GroupCreateActivity extends BaseActivity<GroupCreateActPresenter, IGroupCreateActivity> implements IContactSelectActivity, IGroupCreateActivity {
    private ArrayList<UnitInfo.Employee> defaultEmployeeList;
    private ArrayList<UnitInfo.Employee> unSelectAbleList;
    private String tenantId;
    /**
     * Values for the action extra: 0 builds a new group, and 1 adds people to groupInfo.
     */
    public static final int ACTION_CREATE = 0;
    public static final int ACTION_INVITE = 1;
    private IMGroupInfo groupInfo;
    private int action;
    private String ownerUserId;
    /**
     * Read from the launch extras; when true, a successful create does not start the group
     * conversation.
     */
    private boolean fromIMBridge = false;

    /**
     * @param unSelectList 不可取消选中的列表
     * @param defaultList  已经选中的用户列表
     */
    public static void startActivity(Activity activity, String defaultTenantId, ArrayList<UnitInfo.Employee> unSelectList, ArrayList<UnitInfo.Employee> defaultList, int Action) {
        // Same as the overload below but with no group info, which is all ACTION_CREATE uses.
        startActivity(activity, defaultTenantId, unSelectList, defaultList, Action, null);
    }

    /**
     * Uses plain startActivity, so the result that onGroupCreate sets reaches no caller started
     * through these helpers. ownerUserId and fromIMBridge are not put here, so readIntent reads
     * null and false for them.
     */
    public static void startActivity(Activity activity, String defaultTenantId, ArrayList<UnitInfo.Employee> unSelectList, ArrayList<UnitInfo.Employee> defaultList, int Action, IMGroupInfo info) {
        Intent intent = new Intent(activity, GroupCreateActivity.class);
        intent.putExtra("tenantId", defaultTenantId);
        intent.putExtra("action", Action);
        intent.putExtra("groupInfo", info);
        intent.putParcelableArrayListExtra("default_select_list", defaultList);
        intent.putParcelableArrayListExtra("unselectablelist", unSelectList);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_group_create;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent();

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // The selector is looked up by route rather than by class; the two lists may be null when
        // they were not supplied.
        BaseFragment fragment = (BaseFragment) ARouter.getInstance()
                .build("/base/contactselect")
                .withParcelableArrayList("default_select_list", defaultEmployeeList)
                .withParcelableArrayList("unselectablelist", unSelectAbleList)
                .withString("tenantId", tenantId)
                .navigation();
        // If the route gives no fragment, the container stays empty.
        if (fragment != null)
            loadRootFragment(R.id.flt_container, fragment);
    }

    /**
     * Receives a success flag, the group and a message. On failure it re-enables submission and
     * toasts the message. On success it starts a type 2 conversation through HandIM unless
     * fromIMBridge is set, returns the group as GROUP_INFO under result code 239, and finishes.
     */
    @Override
    public void onGroupCreate(boolean b, IMGroupInfo info, String s) {
        dismissLoading();
        if (!b) {
            opEnable = true;
            Toast(s);
        } else {
            if (!fromIMBridge) HandIM.getInstance()
                    .startConversation(this,
                            info.getId(),
                            info.getName(),
                            2,
                            null);
            Intent intent = new Intent();
            intent.putExtra("GROUP_INFO", info);
            setResult(239, intent);
            LogUtils.e("IMGROUP", "1111111");
            finish();
        }
    }

    private void readIntent() {
        tenantId = getIntent().getStringExtra("tenantId");
        // A missing tenant becomes an empty string before it reaches the selector and the
        // presenter.
        tenantId = tenantId == null ? "" : tenantId;
        action = getIntent().getIntExtra("action", ACTION_CREATE);
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        ownerUserId = getIntent().getStringExtra("ownerUserId");
        fromIMBridge = getIntent().getBooleanExtra("fromIMBridge", false);
        defaultEmployeeList = getIntent().getParcelableArrayListExtra("default_select_list");
        unSelectAbleList = getIntent().getParcelableArrayListExtra("unselectablelist");
    }

    @Override
    protected GroupCreateActPresenter createPresenter() {
        return new GroupCreateActPresenter();
    }

    /**
     * Guards onUserResult against repeat submits; it is reset only after a rejected count or a
     * failed onGroupCreate.
     */
    private boolean opEnable = true;

    @Override
    public void onUserResult(ArrayList<UnitInfo.Employee> employees) {
        // A second tap while a request is running finds opEnable false and returns without sending
        // anything.
        if (!opEnable) return;
        opEnable = false;
        if (action == ACTION_CREATE) {
            // Creating needs at least two employees. One employee shows the limit toast and
            // re-enables submission; two or more go to createGroup with the tenant and
            // ownerUserId.
            if (employees.size() <= 1) {
                Toast(Utils.getString(R.string.him_limit_create_tip));
                opEnable = true;
            } else {
                showLoading();
                getPresenter().createGroup(employees, tenantId, ownerUserId);
            }
        } else if (action == ACTION_INVITE) {
            // Inviting needs at least one employee; a non-empty list goes to invite2Group with
            // groupInfo from the extras.
            if (employees.size() == 0) {
                Toast(Utils.getString(R.string.him_limit_invite_tip));
                opEnable = true;
            } else {
                showLoading();
                getPresenter().invite2Group(employees, tenantId, groupInfo);
            }
        }
    }

    @Override
    protected IGroupCreateActivity createView() {
        return this;
    }

    /**
     * Each lifecycle override below reports to Callback before calling the superclass.
     */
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
