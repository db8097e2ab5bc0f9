/*
 * Fetches either the saved groups or all groups for a tenant and hands the list to the view
 * through one shared loader.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IMyGroupAct;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the saved groups or all groups of the user in a tenant.
 */
public class MyGroupActPresenter extends BasePresenter<IMyGroupAct> {

    private ApiService apiService;

    public MyGroupActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getGroupList(String tenantId) {
        load(apiService.getSavedGroups(tenantId));
    }

    public void getAllGroupList(String tenantId) {
        load(apiService.getAllGroups(tenantId));
    }

    /**
     * Both lists arrive through onGroupList: the list with no message on success, or null with the
     * second element of getError's array on failure. The view tells them apart only by which
     * method it called.
     */
    private void load(Observable<ArrayList<IMGroupInfo>> request) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getView() != null) {
                        getView().onGroupList(true, list, null);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onGroupList(false, null, getError(throwable)[1]);
                    }
                });
    }
}
