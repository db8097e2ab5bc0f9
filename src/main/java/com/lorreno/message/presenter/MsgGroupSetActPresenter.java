/*
 * Reads and changes two settings of a group for its settings screen. Do-not-disturb is held on the
 * MsgGroupInfo and sent to the server. The pin is read from the stored row and written through
 * MsgGroupStore. A null group reads as neither set.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.activity.IMsgGroupSetActivity;
import com.lorreno.message.net.ApiService;
import com.lorreno.message.utils.MsgGroupStore;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Do-not-disturb of a group (kept by the server) and its pin (kept on the phone).
 */
public class MsgGroupSetActPresenter extends BasePresenter<IMsgGroupSetActivity> {

    private ApiService apiService;

    public MsgGroupSetActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public boolean isDnd(MsgGroupInfo info) {
        return info != null && info.isDnd();
    }

    public boolean isToTop(MsgGroupInfo info) {
        if (info == null) {
            return false;
        }
        TMessageGroup row = MsgGroupStore.getLocalGroup(info.getGroupId());
        // The stored row takes precedence over the passed info, and status 1 means pinned. A
        // stored status of 1 gives true whatever the info says.
        return row != null ? row.getStatus() == 1 : info.getStatus() == 1;
    }

    public void setToTop(MsgGroupInfo info, int status) {
        MsgGroupStore.setToTop(info, status);
    }

    /**
     * The switch shows the state the server answers; on failure it goes back to the old one.
     */
    public void setDnd(MsgGroupInfo info, boolean dnd) {
        apiService.setGroupDnd(new MsgGroupDnd(Utils.en(info.getGroupId(), "hipsmsg"), dnd))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The info takes the value the server returned, not the requested one, so a
                    // later failure reports this confirmed state.
                    info.setDnd(result.isDnd());
                    if (getView() != null) {
                        getView().onMsgGroupDnd(result);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        // The failed call left info unchanged, so the view gets the value from
                        // before the toggle.
                        getView().onMsgGroupDnd(new MsgGroupDnd(info.getGroupId(), info.isDnd()));
                    }
                });
    }
}
