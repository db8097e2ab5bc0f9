/*
 * Keeps the message tab's stored groups in step with the server and builds the tab's list from the
 * store. A fetch decodes the server's per-tenant groups and writes them to the DAO, and it zeroes
 * the unread count of the user's other stored groups. The view then gets getLocalList; on failure
 * it still gets the stored list, with an error text. Clearing unread goes to the server first,
 * then marks every stored group of the user read and posts a sticky MessageUpdateEvent of 0.
 * Pinning and removal act on the store directly.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.R;
import com.lorreno.message.fragment.IMessageFragment;
import com.lorreno.message.net.ApiService;
import com.lorreno.message.utils.MsgGroupStore;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * The message tab's groups. The server names the groups that have unread messages, per tenant;
 * they are merged into the stored groups (all others have none unread), and the tab lists the
 * groups of the master tenant plus one entry for the groups of the other tenants.
 */
public class MessageFragPresenter extends BasePresenter<IMessageFragment> {

    private ApiService apiService;

    public MessageFragPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getMessageGroups() {
        apiService.getMessageGroups()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessageGroups, this::onMessageGroupsError);
    }

    private void onMessageGroups(ArrayList<TenantMsgGroup> tenantMsgGroups) {
        // Stored rows are keyed to this owner both when they are written and when they are queried
        // below.
        String userId = MsgGroupStore.getUserId();
        Set<String> unreadIds = new HashSet<>();
        ArrayList<TMessageGroup> rows = new ArrayList<>();
        for (TenantMsgGroup tenant : tenantMsgGroups) {
            for (MsgGroupInfo info : tenant.getGroups()) {
                decrypt(info);
                // A group without its own tenant id takes the id of the tenant entry it arrived
                // in.
                if (info.getTenantId() == null) {
                    info.setTenantId(tenant.getTenantId());
                }
                // This set lets the pass over stored rows tell which groups the server did not
                // list.
                unreadIds.add(info.getGroupId());
                // The conversion gets the stored row for this id, if there is one, together with
                // the server data.
                rows.add(com.lorreno.message.utils.Utils.msgGroupInfo2TMessageGroup(info, userId,
                        MsgGroupStore.getLocalGroup(info.getGroupId())));
            }
        }
        // Only rows of this user with a nonzero count are rewritten. A row with 3 unread that the
        // server no longer lists drops to 0; a row already at 0 stays out of the batch.
        for (TMessageGroup row : MsgGroupStore.getGroupDao().queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(userId)).list()) {
            if (!unreadIds.contains(row.getGroupId()) && row.getUnreadMessageCount() != 0) {
                row.setUnreadMessageCount(0);
                rows.add(row);
            }
        }
        // One transaction writes both the server's groups and the zeroed rows, replacing rows
        // already stored.
        MsgGroupStore.getGroupDao().insertOrReplaceInTx(rows);
        if (getView() != null) {
            getView().onMessageGroupList(getLocalList(), null);
        }
    }

    private void onMessageGroupsError(Throwable throwable) {
        if (getView() != null) {
            getView().onMessageGroupList(getLocalList(), getError(throwable)[1]);
        }
    }

    private void decrypt(MsgGroupInfo info) {
        // Decoding comes first, so unreadIds and the stored rows are compared on decoded ids.
        info.setGroupId(Utils.de(info.getGroupId(), "hipsmsg"));
        info.setLastReadMessageId(Utils.de(info.getLastReadMessageId(), "hipsmsg"));
        if (info.getLatestMessage() != null) {
            info.getLatestMessage().setMessageId(Utils.de(info.getLatestMessage().getMessageId(), "hipsmsg"));
        }
    }

    /**
     * The stored groups of the master tenant, with one entry standing for all other tenants'
     * groups when there are any, sorted pinned first and then newest first.
     */
    public ArrayList<MsgGroupInfo> getLocalList() {
        String master = MsgGroupStore.getMasterTenantId();
        ArrayList<MsgGroupInfo> list = new ArrayList<>();
        ArrayList<MsgGroupInfo> others = new ArrayList<>();
        for (MsgGroupInfo info : MsgGroupStore.getLocalGroups(null)) {
            // When no master tenant is known, every stored group is listed directly and no
            // combined entry is made.
            if (master == null || master.equals(info.getTenantId())) {
                list.add(info);
            } else {
                others.add(info);
            }
        }
        if (others.size() > 0) {
            list.add(otherTenantsEntry(others));
        }
        // A new MsgGroupInfo serves as the Comparator, so the combined entry is sorted in among
        // the others by the same rule.
        Collections.sort(list, new MsgGroupInfo());
        return list;
    }

    private MsgGroupInfo otherTenantsEntry(ArrayList<MsgGroupInfo> others) {
        // Sorting first makes the loop's first match the earliest group in that order.
        Collections.sort(others, new MsgGroupInfo());
        MsgGroupInfo entry = new MsgGroupInfo();
        entry.setGroupCode(Constants.MSG_OTHER_TENANTS_CODE);
        entry.setGroupName(Utils.getString(R.string.msg_other_tenants));
        int unread = 0;
        MsgGroupInfo newest = null;
        for (MsgGroupInfo info : others) {
            unread += info.getUnreadMessageCount();
            // Unread counts of all other tenants' groups add up; 2 and 5 give 7. The latest
            // message comes from the first group with status 0, or from the first group overall
            // when none has status 0.
            if (info.getStatus() == 0 && newest == null) {
                newest = info;
            }
        }
        entry.setUnreadMessageCount(unread);
        entry.setLatestMessage((newest != null ? newest : others.get(0)).getLatestMessage());
        return entry;
    }

    public ArrayList<TenantMsgGroup> getOtherTenantGroups() {
        return MsgGroupStore.getOtherTenantGroups();
    }

    public void setToTop(MsgGroupInfo info, int status) {
        MsgGroupStore.setToTop(info, status);
    }

    public void removeMsgGroupInfo(MsgGroupInfo info) {
        MsgGroupStore.removeLocalGroup(info.getGroupId());
    }

    /**
     * Marks every message of the user read, then the stored groups.
     */
    public void cleanUnreadMessage() {
        apiService.cleanUnreadMessage()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCleanUnread, this::onCleanUnreadError);
    }

    private void onCleanUnread(Response<com.zennomex.baselibrary.dto.Response> response) {
        // A response with an error status reports the text of its error body, and the store is
        // left unchanged.
        if (!response.isSuccessful()) {
            if (getView() != null) {
                getView().onCleanUnreadResult(false, getError(response.errorBody())[1]);
            }
            return;
        }
        ArrayList<TMessageGroup> rows = new ArrayList<>();
        for (TMessageGroup row : MsgGroupStore.getGroupDao().queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId
                        .eq(MsgGroupStore.getUserId())).list()) {
            row.setUnreadMessageCount(0);
            if (row.getLatestMessage() != null) {
                // The last read id becomes the id of the group's latest message, which is read
                // through the conversion to MsgGroupInfo.
                row.setLastReadMessageId(com.lorreno.message.utils.Utils.tMessageGroup2MsgGroupInfo(row)
                        .getLatestMessage().getMessageId());
            }
            rows.add(row);
        }
        // updateInTx rewrites existing rows only, and every row here was loaded from the store.
        MsgGroupStore.getGroupDao().updateInTx(rows);
        if (getView() != null) {
            getView().onCleanUnreadResult(true, null);
        }
        RxBus.get().postSticky(new MessageUpdateEvent(0));
    }

    private void onCleanUnreadError(Throwable throwable) {
        if (getView() != null) {
            getView().onCleanUnreadResult(false, getError(throwable)[1]);
        }
    }
}
