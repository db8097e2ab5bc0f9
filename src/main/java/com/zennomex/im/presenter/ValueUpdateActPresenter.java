/*
 * Sends a new name for a group and tells the view whether the change went through.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IValueUpdateActivity;
import com.zennomex.im.net.ApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Renames a group.
 */
public class ValueUpdateActPresenter extends BasePresenter<IValueUpdateActivity> {

    private ApiService apiService;

    public ValueUpdateActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void updateGroupInfo(String name, String groupId) {
        Map<String, Object> body = new HashMap<>();
        // The body holds the name alone; the group is chosen by the separate groupId argument.
        body.put("name", name);
        apiService.updateGroup(groupId, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Success carries no message; failure carries the second element of getError's
                    // array.
                    if (getView() != null) {
                        getView().onUpdateName(true, null);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onUpdateName(false, getError(throwable)[1]);
                    }
                });
    }
}
