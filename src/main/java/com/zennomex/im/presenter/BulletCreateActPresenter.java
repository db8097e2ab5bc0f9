/*
 * Posts a new bulletin for a group and reports the result to the view on the main thread.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IBulletCreateActivity;
import com.zennomex.im.net.ApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Publishes a bulletin in a group.
 */
public class BulletCreateActPresenter extends BasePresenter<IBulletCreateActivity> {

    private ApiService apiService;

    public BulletCreateActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void createBullet(String groupId, String content) {
        // The body carries only the content field; the group is given to createBullet as a
        // separate argument.
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        apiService.createBullet(groupId, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bullet -> {
                    if (getView() != null) {
                        // Success hands the view the bulletin object the server returned, with no
                        // message.
                        getView().onBulletCreate(true, bullet, null);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        // Failure hands over the second element of the array that getError builds
                        // from the throwable, as the message.
                        getView().onBulletCreate(false, null, getError(throwable)[1]);
                    }
                });
    }
}
