/*
 * Lets the user choose which of their tenant entries is the master one; the entries arrive as a
 * parcelable list and appear in a RecyclerView. A tap on a non-master row flips the flags at once,
 * remembers the old master's index and asks the presenter to save. onMasterSet restores the old
 * flags on failure. On success it clears the HTTP cache, posts a sticky MasterTenantUpdateEvent
 * and leaves after 300 ms. The updated list goes back to the caller as the activity result only
 * when the latest save succeeded.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.adapter.OnItemClickListener;
import com.lorreno.contact.adapter.TenantSetAdapter;
import com.lorreno.contact.presenter.MasterTenantSetPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

import java.util.ArrayList;

public class MasterTenantSetActivity extends BaseActivity<MasterTenantSetPresenter, IMasterTenantSetActivity> implements IMasterTenantSetActivity {
    /**
     * The same key is used for the incoming list and for the list returned in the result intent.
     */
    public static final String TENANT_USER_INFOS = "tenant_user_infos";
    @BindView(R2.id.catl_rcv_tenants)
    RecyclerView rcvTenants;
    private TenantSetAdapter tenantSetAdapter;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    /**
     * Index of the row that was master before the pending request, read back by onMasterSet to
     * undo the change on failure.
     */
    int lastMasterTenant = 0;
    /**
     * Overwritten by every onMasterSet call; a failed save after a successful one sets it back to
     * false.
     */
    private boolean masterTenantChange = false;

    /**
     * Started with request code 1. The caller gets the edited list under TENANT_USER_INFOS only if
     * a save succeeded.
     */
    public static void startActivity(Activity activity, ArrayList<TenantUserInfo> datas) {
        Intent intent = new Intent(activity, MasterTenantSetActivity.class);
        intent.putParcelableArrayListExtra(TENANT_USER_INFOS, datas);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_master_tenant_set;
    }

    /**
     * readIntent must run before init, because init hands tenantUserInfos to the adapter; swapped,
     * the adapter would receive null.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        //读取Intent传递的
        readIntent(getIntent());
        //初始化控件
        init();
    }

    /**
     * getParcelableArrayListExtra returns null when the extra is missing.
     */
    private void readIntent(Intent intent) {
        tenantUserInfos = intent.getParcelableArrayListExtra(TENANT_USER_INFOS);
    }

    private void init() {
        tenantSetAdapter = new TenantSetAdapter(this, tenantUserInfos);
        rcvTenants.setLayoutManager(new LinearLayoutManager(this));
        rcvTenants.setAdapter(tenantSetAdapter);
        tenantSetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TenantUserInfo tenantUserInfo = tenantUserInfos.get(position);
                if (tenantUserInfo.getMasterOrganization() != 1) {
                    showLoading();
                    lastMasterTenant = setUnMasterTenant();
                    tenantUserInfo.setMasterOrganization(1);
                    tenantSetAdapter.notifyDataSetChanged();
                    getPresenter().setMasterTenant(tenantUserInfo.getTenantId());
                }
            }
        });
    }

    /**
     * Clears the first entry flagged 1 and returns its index, or 0 if none is flagged. On failure
     * it is called again to clear the newly picked row.
     */
    private int setUnMasterTenant() {
        for (int i = 0; i < tenantUserInfos.size(); i++) {
            if (tenantUserInfos.get(i).getMasterOrganization() == 1) {
                tenantUserInfos.get(i).setMasterOrganization(0);
                return i;
            }
        }
        return 0;
    }

    /**
     * The result is set before delegating to super, so it is in place when the page closes.
     */
    @Override
    public void onBackPressedSupport() {
        if (masterTenantChange) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(TENANT_USER_INFOS, tenantUserInfos);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected MasterTenantSetPresenter createPresenter() {
        return new MasterTenantSetPresenter();
    }

    /**
     * Continuing the example, on failure setUnMasterTenant clears C at index 2, then index
     * lastMasterTenant (0) gets 1 again, giving back [A=1, B=0, C=0].
     */
    @Override
    public void onMasterSet(boolean success, String error, String tenantId) {
        dismissLoading();
        masterTenantChange = success;
        if (!success) {
            Toast(error);
            setUnMasterTenant();
            tenantUserInfos.get(lastMasterTenant).setMasterOrganization(1);
            tenantSetAdapter.notifyDataSetChanged();
        } else {
            //清理请求缓存
            HttpCache.getInstance().clear();
            //通知主任职已变更
            MasterTenantUpdateEvent updateEvent = new MasterTenantUpdateEvent(tenantId);
            RxBus.get().postSticky(updateEvent);
            //延迟返回上一页
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper after 300 ms. Since masterTenantChange is now true,
                    // the back path returns the updated list.
                    onBackPressedSupport();
                }
            }, 300);
        }
    }

    /**
     * The presenter reports back to this activity through the IMasterTenantSetActivity callback.
     */
    @Override
    protected IMasterTenantSetActivity createView() {
        return this;
    }

    /**
     * Each lifecycle override calls the matching Callback hook before delegating to super.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
