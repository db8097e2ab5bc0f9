/*
 * Shows the current user's tenants and, when one is tapped, opens group creation for that tenant
 * with the user already listed as the one member. init subscribes to UserInfoEvent through RxBus
 * on the main thread. Each event replaces mData with the event's tenants, minus those whose
 * haveJoin is "N", and refreshes the adapter that shares mData. A click reads the tenant from
 * mData, builds the member from Hippius config entries and the user id from preferences, then
 * starts GroupCreateActivity. The subscription is held in compositeDisposable and cleared in
 * onDestroy.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.TenantListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;

public class TenantSelectActivity extends BaseActivity {
    private static final String TAG = "TenantSelectActivity";
    @BindView(R2.id.rcv_list)
    RecyclerView          rcvList;
    /**
     * Shared by reference with tenantListAdapter, so it is changed in place and followed by a
     * notify call rather than reassigned.
     */
    private ArrayList<TenantUserInfo> mData = new ArrayList<>();
    private TenantListAdapter tenantListAdapter;
    private CompositeDisposable compositeDisposable;
    /**
     * Filled lazily by getMyUserId; null means the preference has not been read yet.
     */
    private String mUserId;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TenantSelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override protected Object setLayout() {
        return R.layout.him_activity_tenant_select;
    }

    @Override protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        compositeDisposable = new CompositeDisposable();
        // Delivery on the main thread lets onTenantInfo touch mData and the adapter directly. The
        // subscription is added to the container so onDestroy can drop it.
        compositeDisposable.add(RxBus.get().registerSticky(UserInfoEvent.class, AndroidSchedulers.mainThread(), event -> onTenantInfo(event)));
        tenantListAdapter = new TenantListAdapter(this, mData);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(tenantListAdapter);
    }

    private void onTenantInfo(UserInfoEvent event) {
        if (event == null || event.getTenantUserInfos() == null) {
            return;
        }

        // filter removes entries from the event's own list, not from a copy, and the remaining
        // entries are then copied in. With haveJoin values "Y", "N" and null, only the "N" entry
        // is dropped; null stays because "N".equals(null) is false.
        mData.clear();
        filter(event.getTenantUserInfos());
        mData.addAll(event.getTenantUserInfos());

        tenantListAdapter.notifyDataSetChanged();
        // The listener is set again on every event; it resolves positions against mData, so it
        // matches the list after each refresh.
        tenantListAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void filter(ArrayList<TenantUserInfo> tenantUserInfos) {
        Iterator<TenantUserInfo> iterator = tenantUserInfos.iterator();
        while (iterator.hasNext()) {
            TenantUserInfo tenantUserInfo = iterator.next();
            // Comparing from the constant keeps a null haveJoin from throwing, and removing
            // through the iterator avoids a concurrent modification error inside the loop.
            if ("N".equals(tenantUserInfo.getHaveJoin())) {
                iterator.remove();
            }
        }
    }

    private void onItemClick(int position) {
        // position indexes mData directly, so it must match the list the adapter is currently
        // showing.
        String tenantId = mData.get(position).getTenantId();
        ArrayList<UnitInfo.Employee> employees = new ArrayList<>();
        UnitInfo.Employee tempEmployee = new UnitInfo.Employee();
        // 名称当前租户绑定的员工名称，头像取用户头像
        UserInfo tempUserInfo = getUserInfo(tenantId);
        if (tempUserInfo != null) {
            tempEmployee.setName(tempUserInfo.getNickName());
            tempEmployee.setAvatar(tempUserInfo.getImageUrl());
        }
        // The user id is stored encoded with Utils.en for the user service, not as read from preferences.
        tempEmployee.setUserId(Utils.en(getMyUserId(), "hipspfm"));
        employees.add(tempEmployee);
        // The employee list passed on always holds exactly this one entry.
        GroupCreateActivity.startActivity(this, tenantId, null, employees, 0);
    }

    /**
     * The name comes from the tenant_user_info entry with a matching tenant id, and the last match
     * wins because the loop does not break. The avatar always comes from user_info. With no
     * matching entry, both name and avatar fall back to user_info. The result is null only when
     * user_info is absent and no tenant matches; with a match but no user_info, only the name is
     * set.
     */
    private UserInfo getUserInfo(String tenantId) {
        ArrayList configs = (ArrayList)Hippius.getConfig("tenant_user_info");
        UserInfo userInfo = null;
        if (configs != null) {
            ArrayList<TenantUserInfo> tenantUserInfos = configs;
            for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
                if (tenantId.equals(tenantUserInfo.getTenantId())) {
                    userInfo = new UserInfo();
                    userInfo.setNickName(tenantUserInfo.getEmployeeName());
                }
            }
        }

        UserInfo mUserInfo = (UserInfo)Hippius.getConfig("user_info");
        if (mUserInfo != null && userInfo != null) {
            userInfo.setImageUrl(mUserInfo.getImageUrl());
        } else if (mUserInfo != null) {
            userInfo = new UserInfo();
            userInfo.setNickName(mUserInfo.getNickName());
            userInfo.setImageUrl(mUserInfo.getImageUrl());
        }
        return userInfo;
    }

    /**
     * Reads preferences once. The default returned for a missing key is not null, so it is cached
     * as well, and later changes to the preference are not seen.
     */
    private String getMyUserId(){
        if(mUserId == null){
            mUserId = SPConfig.getString("sp_userid","");
        }
        return mUserId;
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        // Guards against onDestroy running before init has created the container.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view interface is supplied; the screen works only through the RxBus
        // event and direct calls.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every lifecycle override here reports to Callback before calling the superclass;
        // onDestroy also clears the subscriptions between those two calls.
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
