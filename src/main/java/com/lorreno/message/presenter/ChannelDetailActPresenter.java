/*
 * Serves the channel detail screen: it reads a channel, toggles its subscription and sets its
 * do-not-disturb. Server calls run on the io scheduler, and answers reach the view on the main
 * thread while it is attached. Each request encodes the caller's plain id with Utils.en, and the
 * results are shown under that plain id.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.activity.IChannelDetailActivity;
import com.lorreno.message.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.ChannelUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A channel's details, its subscription and its do-not-disturb. Ids go to the server encoded and
 * come back decoded.
 */
public class ChannelDetailActPresenter extends BasePresenter<IChannelDetailActivity> {

    private ApiService apiService;

    public ChannelDetailActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void queryMessageGroupDetail(String groupId) {
        apiService.queryMessageGroupDetail(Utils.en(groupId, "hipsmsg"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // The answer's id is overwritten with the caller's plain id, which is how the
                    // view ends up with a decoded id.
                    info.setGroupId(groupId);
                    if (getView() != null) {
                        getView().onMsgGroupInfoAccept(true, info);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onMsgGroupInfoAccept(false, null);
                    }
                });
    }

    /**
     * Toggles the subscription, then reads the channel again: the view gets the state it has now.
     */
    public void setChannelSubscribe(String groupId) {
        String encoded = Utils.en(groupId, "hipsmsg");
        apiService.setChannelSubscribe(encoded)
                .flatMap(response -> {
                    if (response.isFailed()) {
                        throw new IllegalStateException(response.getMessage());
                    }
                    return apiService.queryMessageGroupDetail(encoded);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // This is posted before the view check, so listeners hear of the change even
                    // after this screen is gone.
                    RxBus.get().post(new ChannelUpdateEvent());
                    if (getView() != null) {
                        // A null subscribed flag counts as not subscribed.
                        getView().onChannelSubscribe(info.getSubscribed() != null && info.getSubscribed(), groupId);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onMsgGroupInfoAccept(false, null);
                    }
                });
    }

    public void setGroupDnd(MsgGroupInfo info, boolean dnd) {
        apiService.setGroupDnd(new MsgGroupDnd(Utils.en(info.getGroupId(), "hipsmsg"), dnd))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().onMsgGroupDnd(result);
                    }
                }, throwable -> {
                    // The info was not changed by the failed call, so the view gets back the dnd
                    // value from before the request.
                    if (getView() != null) {
                        getView().onMsgGroupDnd(new MsgGroupDnd(info.getGroupId(), info.isDnd()));
                    }
                });
    }
}
