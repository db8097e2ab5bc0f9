/*
 * Lists a tenant's IM groups and, for the tapped group, either opens a group conversation or
 * returns it to the caller. The type extra picks saved groups or all groups, which the presenter
 * loads and reports back through onGroupList into the list the adapter renders. In saved mode the
 * header's right button starts another instance in all-groups mode for a result. When that
 * instance returns OK, this one forwards the same data and finishes, so a selection passes back up
 * the chain.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.MyGroupListAdapter;
import com.zennomex.im.presenter.MyGroupActPresenter;

import java.util.ArrayList;

@Route(path = "/him/mygroup")
public class MyGroupActivity extends BaseActivity<MyGroupActPresenter, IMyGroupAct> implements IMyGroupAct {
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_TENANT_ID = "extra_tenant_id";
    private static final String EXTRA_ACTION = "extra_action";

    /**
     * TYPE_SAVE loads through getGroupList, and TYPE_ALL loads through getAllGroupList with the
     * right header text cleared.
     */
    public static final int TYPE_SAVE = 0;
    private static final int TYPE_ALL = 1;

    /**
     * ACTION_SELECT also serves as the request code for every launch, whatever the action is.
     */
    public static final int ACTION_SELECT = 1;
    public static final int ACTION_CONVERSATION = 0;

    MyGroupListAdapter adapter;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.view_border)
    View viewBorder;
    @BindView(R2.id.view_bottom)
    View viewBottom;

    /**
     * The same instance is handed to the adapter, so appending here and notifying the adapter is
     * how rows appear, and onItemClick indexes the same data.
     */
    private ArrayList<IMGroupInfo> imGroupInfos = new ArrayList<>();

    private int type;
    private int action;
    private String tenantId;

    /**
     * An Integer binds to the Serializable overload of putExtra; a null action has no value behind
     * it, so getIntExtra reads it back as ACTION_CONVERSATION.
     */
    public static void startActivity(Activity activity, int type, String tenantId, Integer action) {
        Intent intent = new Intent(activity, MyGroupActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_ACTION, action);
        activity.startActivityForResult(intent, ACTION_SELECT);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_my_group;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        // Missing extras fall back to saved groups and conversation mode.
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_SAVE);
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        action = intent.getIntExtra(EXTRA_ACTION, ACTION_CONVERSATION);
    }

    private void init() {
        // In all-groups mode no right-click listener is set, so the chain of nested lists stops at
        // one level.
        if (type == TYPE_ALL) {
            headerBar.setTvRightText("");
            headerBar.setTitle(R.string.base_all_group);
        } else {
            headerBar.setTvRightClickListener(this::onTvRightClick);
        }

        adapter = new MyGroupListAdapter(this, imGroupInfos);
        adapter.setOnItemClickListener(this::onItemClick);

        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(adapter);

        // The loading indicator stays until onGroupList dismisses it, on success or failure.
        showLoading();
        if (type == TYPE_SAVE) {
            getPresenter().getGroupList(tenantId);
        } else {
            getPresenter().getAllGroupList(tenantId);
        }
    }

    private void onTvRightClick(View v) {
        // Passes the same tenant and action so the nested list treats taps the same way.
        startActivity(MyGroupActivity.this, TYPE_ALL, tenantId, action);
    }

    public void onItemClick(int position) {
        IMGroupInfo imGroupInfo = imGroupInfos.get(position);
        if (action == ACTION_CONVERSATION) {
            // 2: group conversation
            HandIM.getInstance().startConversation(this, imGroupInfo.getId(), imGroupInfo.getName(), 2, null);
        } else {
            Intent intent = new Intent();
            // The chosen group goes back under EXTRA_RETURN_RESULT as an intent extra.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, imGroupInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the nested instance is forwarded. In conversation mode it never
        // sets a result, so nothing is forwarded.
        if (requestCode == ACTION_SELECT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onGroupList(boolean success, ArrayList<IMGroupInfo> imGroupInfos, String msg) {
        dismissLoading();
        // On failure the empty view replaces the list and msg is not shown.
        if (!success) {
            viewBorder.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Visibility is judged only by the size of the incoming batch.
        viewBorder.setVisibility(imGroupInfos.size() > 0 ? View.VISIBLE : View.GONE);
        viewBottom.setVisibility(imGroupInfos.size() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(imGroupInfos.size() > 0 ? View.GONE : View.VISIBLE);
        // Results are appended, not replaced, so each further callback adds to the rows already
        // shown.
        this.imGroupInfos.addAll(imGroupInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected MyGroupActPresenter createPresenter() {
        return new MyGroupActPresenter();
    }

    @Override
    protected IMyGroupAct createView() {
        return this;
    }
}
