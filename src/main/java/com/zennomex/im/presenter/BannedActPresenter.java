/*
 * Drives the mute screen of a group: each action calls one ban endpoint of ApiService on an IO
 * thread and reports the outcome to the attached IBannedActivity on the main thread. Every
 * callback first checks getView(), so a result that arrives after the view is detached is dropped.
 * toGroupUser and toBanUser convert between the ban model and the group member model so member
 * lists can move between the two.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IBannedActivity;
import com.zennomex.im.model.GroupBanInfo;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The group's mutes: load, mute or unmute the whole group, unmute one member.
 */
public class BannedActPresenter extends BasePresenter<IBannedActivity> {

    private final ApiService apiService;

    public BannedActPresenter() {
        // The service comes from the shared RetrofitClient instance and is fetched once per
        // presenter.
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void queryBanList(String groupId) {
        apiService.getBans(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) getView().onGroupBanInfo(true, info, null);
                }, throwable -> {
                    // On failure the view gets no info and, as its message, the second entry of
                    // getError's result.
                    if (getView() != null) getView().onGroupBanInfo(false, null, getError(throwable)[1]);
                });
    }

    public void banGroup(String groupId) {
        apiService.banGroup(groupId, true)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Only success or failure is passed on; the GroupBanInfo the server returns is
                    // not used.
                    if (getView() != null) getView().onBanGroup(true);
                }, throwable -> {
                    if (getView() != null) getView().onBanGroup(false);
                });
    }

    public void unBanGroup(String groupId) {
        apiService.banGroup(groupId, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) getView().onUnBanGroup(true);
                }, throwable -> {
                    if (getView() != null) getView().onUnBanGroup(false);
                });
    }

    public void unBanGroupMember(String groupId, GroupBanInfo.User user) {
        // The same user object goes back to the view on both outcomes, so the view can match the
        // result to that member.
        apiService.unbanMember(groupId, user.getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) getView().onUnBanGroupMember(true, user);
                }, throwable -> {
                    if (getView() != null) getView().onUnBanGroupMember(false, user);
                });
    }

    /**
     * Copies userId, realName as name, and imageUrl, keeping the input order. users must not be
     * null.
     */
    public ArrayList<IMGroupInfo.User> toGroupUser(ArrayList<GroupBanInfo.User> users) {
        ArrayList<IMGroupInfo.User> out = new ArrayList<>();
        for (GroupBanInfo.User u : users) {
            IMGroupInfo.User user = new IMGroupInfo.User();
            user.setUserId(u.getUserId());
            user.setName(u.getRealName());
            user.setImageUrl(u.getImageUrl());
            out.add(user);
        }
        return out;
    }

    public ArrayList<GroupBanInfo.User> toBanUser(ArrayList<IMGroupInfo.User> users) {
        ArrayList<GroupBanInfo.User> out = new ArrayList<>();
        // Unlike toGroupUser, a null list yields an empty list rather than failing.
        if (users != null) {
            for (IMGroupInfo.User u : users) {
                GroupBanInfo.User user = new GroupBanInfo.User();
                user.setUserId(u.getUserId());
                user.setRealName(u.getName());
                user.setImageUrl(u.getImageUrl());
                out.add(user);
            }
        }
        return out;
    }
}
