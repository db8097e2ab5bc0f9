/*
 * Loads channels grouped by initial letter, either all of them or only the subscribed ones,
 * through one shared load path. The letter map is flattened into a single list with a header row
 * before each letter that has channels. Ids are decoded where decoding yields a value. Toggling a
 * subscription reports the server's outcome and message. Errors reach the view as element 1 of
 * getError.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.activity.IChannelListActivity;
import com.lorreno.message.net.ApiService;
import com.lorreno.message.utils.MsgGroupStore;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Channels by initial letter, all of them or the subscribed ones. The view gets one flat list: a
 * header row (no group id) before each letter's channels, every row carrying its letter.
 */
public class ChannelListPresenter extends BasePresenter<IChannelListActivity> {

    private ApiService apiService;

    public ChannelListPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getAllChannelList() {
        load(apiService.getAllChannel());
    }

    public void getSubscribedChannelList() {
        // This is the same call the search page makes with a key; here the key is null.
        load(apiService.getSubscribedChannel(null));
    }

    private void load(Observable<LinkedHashMap<String, ArrayList<MsgGroupInfo>>> request) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChannels, this::onError);
    }

    /**
     * Letters keep the map's iteration order, which for a LinkedHashMap is insertion order. For
     * example, {A:[a1,a2], B:[], C:[c1]} gives header A, a1, a2, header C, c1. B is skipped
     * because it has no channels.
     */
    private void onChannels(LinkedHashMap<String, ArrayList<MsgGroupInfo>> letters) {
        ArrayList<MsgGroupInfo> list = new ArrayList<>();
        for (Map.Entry<String, ArrayList<MsgGroupInfo>> entry : letters.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            MsgGroupInfo header = new MsgGroupInfo();
            // A header is a fresh MsgGroupInfo with only its letter set.
            header.setLetter(entry.getKey());
            list.add(header);
            for (MsgGroupInfo info : entry.getValue()) {
                // The id is replaced only when decoding returns a value; otherwise the id stays as
                // sent.
                String id = Utils.de(info.getGroupId(), "hipsmsg");
                if (id != null) {
                    info.setGroupId(id);
                }
                info.setLetter(entry.getKey());
                list.add(info);
            }
        }
        if (getView() != null) {
            getView().onChannelList(list);
        }
    }

    private void onError(Throwable throwable) {
        if (getView() != null) {
            // getError returns an array, and its element 1 is the text the view shows.
            getView().onError(getError(throwable)[1]);
        }
    }

    /**
     * Subscribes to the channel, or ends the subscription when there is one. The view gets the
     * outcome and the server's message.
     */
    public void setChannelSubscribe(String groupId) {
        apiService.setChannelSubscribe(Utils.en(groupId, "hipsmsg"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubscribe, throwable -> {
                    if (getView() != null) {
                        getView().onChannelSubscribe(false, getError(throwable)[1]);
                    }
                });
    }

    private void onSubscribe(Response response) {
        if (getView() != null) {
            // A response that arrived but isFailed counts as a failure, and the view gets the
            // server's message either way.
            getView().onChannelSubscribe(!response.isFailed(), response.getMessage());
        }
    }

    public MsgGroupInfo decorateMsgGroup(MsgGroupInfo msgGroupInfo) {
        return MsgGroupStore.decorateMsgGroup(msgGroupInfo);
    }
}
