/*
 * Builds the member body shared by group creation and invitation, sends one of the two requests,
 * and reports the returned group through the same view callback. createGroup adds a name and, when
 * one is given, an owner. invite2Group sends the member body alone, addressed by the existing
 * group's id.
 */
package com.zennomex.im.presenter;

import android.text.TextUtils;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IGroupCreateActivity;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Creates a group from the chosen colleagues, or adds them to a group. A new group is named after
 * its first three members.
 */
public class GroupCreateActPresenter extends BasePresenter<IGroupCreateActivity> {
    /**
     * Longest group name sent; a longer joined name is cut to this many chars.
     */
    private static final int NAME_MAX = 50;

    private ApiService apiService;

    public GroupCreateActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void createGroup(ArrayList<UnitInfo.Employee> employees, String tenantId, String ownerUserId) {
        Map<String, Object> group = members(employees, tenantId);
        ArrayList<String> names = new ArrayList<>();
        // At most the first three employees name the group: for A, B, C and D the name is A、B、C,
        // and with no employees the name is empty.
        for (int i = 0; i < employees.size() && i < 3; i++) {
            names.add(employees.get(i).getName());
        }
        String name = TextUtils.join("、", names);
        // substring keeps the first 50 UTF-16 chars, so a 60-char join loses its last 10.
        group.put("name", name.length() > NAME_MAX ? name.substring(0, NAME_MAX) : name);
        // ownerUserId is put in only when non-empty; otherwise the key is absent from the body.
        if (!TextUtils.isEmpty(ownerUserId)) {
            group.put("ownerUserId", ownerUserId);
        }
        send(apiService.createGroup(group));
    }

    public void invite2Group(ArrayList<UnitInfo.Employee> employees, String tenantId, IMGroupInfo groupInfo) {
        send(apiService.inviteToGroup(groupInfo.getId(), members(employees, tenantId)));
    }

    private Map<String, Object> members(ArrayList<UnitInfo.Employee> employees, String tenantId) {
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<String> employeeIds = new ArrayList<>();
        for (UnitInfo.Employee employee : employees) {
            // Each employee lands in exactly one list: its userId when that is non-empty,
            // otherwise its employeeId. tenantId and both lists are always present, including
            // empty lists.
            if (!TextUtils.isEmpty(employee.getUserId())) {
                userIds.add(employee.getUserId());
            } else {
                employeeIds.add(employee.getEmployeeId());
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("tenantId", tenantId);
        body.put("userIds", userIds);
        body.put("employeeIds", employeeIds);
        return body;
    }

    /**
     * Both create and invite answer through onGroupCreate. Failure passes the second element of
     * getError's array as the message.
     */
    private void send(Observable<IMGroupInfo> request) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().onGroupCreate(true, info, null);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onGroupCreate(false, null, getError(throwable)[1]);
                    }
                });
    }
}
