/*
 * Fetches the readers of one group message and hands the list to the view, or null on failure.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IGroupMsgReadListActivity;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Who has read a group message.
 */
public class GroupMsgReadListActPresenter extends BasePresenter<IGroupMsgReadListActivity> {

    private final ApiService apiService;

    public GroupMsgReadListActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getReadList(String groupId, MessageType message) {
        // Only the message's id goes to the server. Failure gives the view false and null, with no
        // error message.
        apiService.getReaders(message.getMessageId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getView() != null) getView().onReadList(true, list);
                }, throwable -> {
                    if (getView() != null) getView().onReadList(false, null);
                });
    }
}
