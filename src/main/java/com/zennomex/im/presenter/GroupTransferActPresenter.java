/*
 * Asks the server to make another member the group's owner and reports success, or the error
 * message, to the view.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IGroupTransferAct;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Hands a group to another member.
 */
public class GroupTransferActPresenter extends BasePresenter<IGroupTransferAct> {

    private final ApiService apiService;

    public GroupTransferActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void transferGroup(String groupId, String userId) {
        // The returned value is ignored; the view learns only a flag and, on failure, the second
        // element of getError's array.
        apiService.transferGroup(groupId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) getView().onTransferGroup(true, null);
                }, throwable -> {
                    if (getView() != null) getView().onTransferGroup(false, getError(throwable)[1]);
                });
    }
}
