/*
 * Makes two independent server calls on a bulletin. Marking it read reports nothing back, while
 * deleting it passes its outcome to the view.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IBulletDetailAct;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Marks a bulletin read, or deletes it.
 */
public class BulletDetailActPresenter extends BasePresenter<IBulletDetailAct> {

    private final ApiService apiService;

    public BulletDetailActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void setBulletRead(String groupId, String bulletId) {
        // Both the result and any error are dropped, so the view is never told whether the read
        // mark was stored. The empty error handler still keeps a failure from reaching RxJava's
        // global error handler.
        apiService.readBullet(groupId, bulletId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bullet -> {
                }, throwable -> {
                });
    }

    public void deleteBullet(String groupId, String bulletId) {
        apiService.deleteBullet(groupId, bulletId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    // Success carries no message; failure carries the second element of getError's
                    // array.
                    if (getView() != null) getView().onBulletDelete(true, null);
                }, throwable -> {
                    if (getView() != null) getView().onBulletDelete(false, getError(throwable)[1]);
                });
    }
}
