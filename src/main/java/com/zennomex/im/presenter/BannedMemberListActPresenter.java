/*
 * Sends the chosen members to the server's mute call for one group, then tells the view how it
 * went. The request body comes from MemberRemoveActPresenter.ids, so members are split into
 * userIds and employeeIds the same way as for removal.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IBannedMemberListAct;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Mutes the chosen members of a group.
 */
public class BannedMemberListActPresenter extends BasePresenter<IBannedMemberListAct> {

    private final ApiService apiService;

    public BannedMemberListActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * On success the view gets back the same users list that was passed in, so it can update
     * exactly those members. On failure it gets false and null, with no error message.
     */
    public void banMemberList(String groupId, ArrayList<IMGroupInfo.User> users) {
        apiService.banMembers(groupId, MemberRemoveActPresenter.ids(users))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) getView().onBindMemberFinish(true, users);
                }, throwable -> {
                    if (getView() != null) getView().onBindMemberFinish(false, null);
                });
    }
}
