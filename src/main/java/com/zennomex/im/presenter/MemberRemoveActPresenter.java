/*
 * Removes members through one server call: deleteUser wraps a single member in a list and goes
 * through deleteUserAll. The body builder ids is static and package-visible, so
 * BannedMemberListActPresenter builds its mute body the same way.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IMemberRemoveAct;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Removes one or several members from a group.
 */
public class MemberRemoveActPresenter extends BasePresenter<IMemberRemoveAct> {

    private final ApiService apiService;

    public MemberRemoveActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void deleteUser(String groupId, IMGroupInfo.User user) {
        ArrayList<IMGroupInfo.User> users = new ArrayList<>();
        users.add(user);
        deleteUserAll(groupId, users);
    }

    public void deleteUserAll(String groupId, ArrayList<IMGroupInfo.User> users) {
        apiService.removeMembers(groupId, ids(users))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Success carries no message; failure carries the second element of getError's
                    // array.
                    if (getView() != null) getView().onRemove(true, null);
                }, throwable -> {
                    if (getView() != null) getView().onRemove(false, getError(throwable)[1]);
                });
    }

    /**
     * userIds of the members with an account, employeeIds of the others.
     */
    static Map<String, Object> ids(ArrayList<IMGroupInfo.User> users) {
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<String> employeeIds = new ArrayList<>();
        for (IMGroupInfo.User user : users) {
            // A member with a non-empty userId goes only into userIds, and one without falls back
            // to its employeeId. A member with neither is left out of both lists.
            if (user.getUserId() != null && !user.getUserId().isEmpty()) {
                userIds.add(user.getUserId());
            } else if (user.getEmployeeId() != null) {
                employeeIds.add(user.getEmployeeId());
            }
        }
        // Both keys are always present, including empty lists. For example, two members with user
        // ids give a userIds list of two and an empty employeeIds list.
        Map<String, Object> body = new HashMap<>();
        body.put("userIds", userIds);
        body.put("employeeIds", employeeIds);
        return body;
    }
}
