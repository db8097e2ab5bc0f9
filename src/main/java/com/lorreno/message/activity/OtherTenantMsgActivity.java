/*
 * Lists tenant message groups taken from the presenter and opens `TenantMsgGroupActivity` for the
 * tapped group. `init` hands one list instance to the adapter. A `MessageUpdateEvent`
 * subscription, delivered on the main thread, later refills that same list in place when the event
 * type is 0. The subscription is held in a `CompositeDisposable` and cleared in `onDestroy`.
 */
package com.lorreno.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.adapter.OnItemClickListener;
import com.lorreno.message.adapter.OtherTenantAdapter;
import com.lorreno.message.presenter.OtherTenantMsgActPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.widget.HeaderBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 其他租户消息列表
 */
public class OtherTenantMsgActivity extends BaseActivity<OtherTenantMsgActPresenter, IOtherTenantMsgActivity> implements IOtherTenantMsgActivity {
    /**
     * Tag for this class's log output.
     */
    private static final String TAG = "OtherTenantMsgActivity";
    /**
     * Intent key under which `startActivity` stores the group list.
     */
    public static final String EXTRA_TENANT_MSG_GROUPS = "extra_tenant_msg_groups";

    @BindView(R2.id.catl_header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.catl_rcv_tenants_msg)
    RecyclerView rcvTenantsMsg;

    private OtherTenantAdapter otherTenantAdapter;
    /**
     * Must stay the instance handed to `OtherTenantAdapter`. The update handler mutates it in
     * place and then calls `notifyDataSetChanged`, so reassigning the field would leave the
     * adapter showing a stale list.
     */
    private ArrayList<TenantMsgGroup> mTenantMsgGroups;
    /**
     * Holds the bus subscription so `onDestroy` can drop it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 跳转
     */
    public static void startActivity(Fragment fragment, ArrayList<TenantMsgGroup> tenantMsgGroups) {
        // Built from the fragment's context and started through the fragment.
        Intent intent = new Intent(fragment.getContext(), OtherTenantMsgActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_TENANT_MSG_GROUPS, tenantMsgGroups);
        fragment.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_other_tenant;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // `init` runs before subscribing because the event handler uses `mTenantMsgGroups` and
        // `otherTenantAdapter`.
        init();
        headerBar.setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the right header button has no action
                Callback.onClick_ENTER(v);
                try {
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        // Delivery on the main thread lets the handler touch the adapter directly.
        compositeDisposable.add(RxBus.get().registerSticky(MessageUpdateEvent.class,
                AndroidSchedulers.mainThread(), new Consumer<MessageUpdateEvent>() {
                    @Override
                    public void accept(MessageUpdateEvent messageUpdateEvent) throws Exception {
                        // Only type 0 reloads the list; every other type is ignored.
                        if(messageUpdateEvent.getType() == 0){
                            LogUtils.e(TAG,"333333");
                            mTenantMsgGroups.clear();
                            mTenantMsgGroups.addAll(getPresenter().getTenantList());
                            otherTenantAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    private void init() {
        mTenantMsgGroups = getPresenter().getTenantList();
        otherTenantAdapter = new OtherTenantAdapter(this, mTenantMsgGroups);
        otherTenantAdapter.setOnItemClickListener(onItemClickListener);
        rcvTenantsMsg.setLayoutManager(new LinearLayoutManager(this));
        rcvTenantsMsg.setAdapter(otherTenantAdapter);
    }

    /**
     * `pos` indexes the same list the adapter displays, so the opened group matches the tapped
     * row.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            TenantMsgGroupActivity.startActivity(OtherTenantMsgActivity.this, mTenantMsgGroups.get(pos));
        }
    };

    @Override
    protected OtherTenantMsgActPresenter createPresenter() {
        return new OtherTenantMsgActPresenter();
    }

    @Override
    protected IOtherTenantMsgActivity createView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        // `clear` disposes the subscription added in `onBindView`, so the handler can no longer
        // touch the adapter after destruction.
        if (compositeDisposable != null)
            compositeDisposable.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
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
