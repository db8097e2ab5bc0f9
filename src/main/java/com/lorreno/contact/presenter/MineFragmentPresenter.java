/*
 * Holds the profile shown on the user's own tab: it receives UserInfoEvent posts from RxBus and
 * pushes them to the fragment view. Its setters let callers replace the profile and drop the
 * matching HTTP cache entries. It also stores the chosen background, a drawable id or a url, in a
 * preferences file named per user.
 */
package com.lorreno.contact.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorreno.contact.fragment.IMineFragment;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class MineFragmentPresenter extends BasePresenter<IMineFragment> {
    private static final String TAG = "MineFragmentPresenter";
    private Context mContext;
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    /**
     * Owns the bus subscription, which detachView clears.
     */
    private CompositeDisposable compositeDisposable;

    public MineFragmentPresenter(Context context) {
        compositeDisposable = new CompositeDisposable();
        this.mContext = context;
        // Events are delivered on the main thread, so onUserInfoComplete can call the view
        // directly.
        compositeDisposable.add(RxBus.get().registerSticky(UserInfoEvent.class,
                AndroidSchedulers.mainThread(),
                event -> onUserInfoComplete(event)));
    }

    private void onUserInfoComplete(UserInfoEvent event) {
        this.userInfo = event.getUserInfo();
        this.tenantUserInfos = event.getTenantUserInfos();
        // Every event overwrites both fields, even with nulls, but the view is called only when at
        // least one part is present.
        if (this.userInfo != null || this.tenantUserInfos != null) {
            this.getView().onUserInfo(this.userInfo, this.tenantUserInfos);
        }
    }

    public UserInfo getUser() {
        return userInfo;
    }

    public ArrayList<TenantUserInfo> getTenantUserInfos() {
        return tenantUserInfos;
    }

    public void setTenantUserInfos(ArrayList<TenantUserInfo> tenantUserInfos) {
        this.tenantUserInfos = tenantUserInfos;
        forgetCached();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        forgetCached();
    }

    /**
     * Edited on another screen (a phone change shows in the company records too): the next start
     * reads them from the server instead of the copy cached at login.
     */
    private void forgetCached() {
        HttpCache.getInstance().remove("USER_SELF_INFO");
        HttpCache.getInstance().remove("TENANT_USER_INFO");
    }

    @Override
    public void detachView() {
        if (compositeDisposable != null) {
            // Clearing before super.detachView stops bus events from reaching a view that is being
            // detached.
            compositeDisposable.clear();
        }
        super.detachView();
    }

    public int getBgResult() {
        // Uses one preferences file per signed-in user, so user id "42" reads file
        // "42bg_resource". -1 means no drawable was chosen.
        SharedPreferences preferences = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        return preferences.getInt("bg_drawable", -1);
    }

    public String getBgResultUrl() {
        SharedPreferences preferences = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        return preferences.getString("bg_url", "");
    }

    public void saveBgResultUrl(String result) {
        SharedPreferences.Editor edit = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE).edit();
        // Saving a url resets the drawable id to -1, the same value getBgResult returns when
        // nothing was saved, so only the url stays set.
        edit.putInt("bg_drawable", -1);
        edit.putString("bg_url", result);
        edit.apply();
    }

    private String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }
}
