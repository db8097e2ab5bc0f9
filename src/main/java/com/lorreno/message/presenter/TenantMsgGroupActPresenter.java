/*
 * Backs the screen of one tenant's message groups. Reads and the pin and remove actions go
 * straight to MsgGroupStore on the calling thread. Marking read goes to the server first, and only
 * a successful answer clears the stored unread count and posts a MessageUpdateEvent so other
 * screens can reload.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.activity.ITenantMsgGroupActivity;
import com.lorreno.message.net.ApiService;
import com.lorreno.message.utils.MsgGroupStore;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The stored message groups of one tenant: pin, remove, and read marks.
 */
public class TenantMsgGroupActPresenter extends BasePresenter<ITenantMsgGroupActivity> {

    /**
     * Built once in the constructor; only setMessagesRead uses it.
     */
    private ApiService apiService;

    public TenantMsgGroupActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * The tenant name falls back to tenantId when no tenant record matches.
     */
    public TenantMsgGroup getTenantMsgGroup(String tenantId) {
        return new TenantMsgGroup(tenantId, MsgGroupStore.getTenantName(tenantId), MsgGroupStore.getLocalGroups(tenantId));
    }

    /**
     * Status 1 stamps the current time as topTime, and any other status sets it to 0; info is
     * updated as well, and a row is added when the group has none.
     */
    public void setToTop(MsgGroupInfo info, int status) {
        MsgGroupStore.setToTop(info, status);
    }

    public void removeMsgGroupInfo(MsgGroupInfo info) {
        MsgGroupStore.removeLocalGroup(info.getGroupId());
    }

    /**
     * A null id is ignored, and an id with no stored row also changes nothing.
     */
    public void removeMsgGroupInfo(String groupId) {
        if (groupId != null) {
            MsgGroupStore.removeLocalGroup(groupId);
        }
    }

    /**
     * Tells the server that the group is read up to messageId, then marks the stored group.
     */
    public void setMessagesRead(String groupId, String messageId) {
        if (StringUtils.isEmpty(messageId)) {
            return;
        }
        apiService.setMessagesRead(Utils.en(messageId, "hipsmsg"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On a failed answer or an error, the stored group keeps its unread count and
                    // no event is posted.
                    if (response.isSuccessful()) {
                        MsgGroupStore.setGroupRead(groupId, messageId);
                        // Posted only after the row is updated, so listeners that reload from the
                        // store see the cleared count.
                        RxBus.get().postSticky(new MessageUpdateEvent(0));
                    }
                }, Throwable::printStackTrace);
    }
}
