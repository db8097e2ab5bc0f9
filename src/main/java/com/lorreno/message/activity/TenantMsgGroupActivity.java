/*
 * Shows one tenant's message groups in a sorted list and lets the user open, pin or remove a
 * group. The TenantMsgGroup from the launching intent supplies only its tenant id. init asks the
 * presenter for the current TenantMsgGroup and hands its group list to MsgGroupAdapter. That same
 * list is later changed in place by the long-press options, by MessageUpdateEvent and by
 * ChannelPermissionUpdateEvent, and each of these re-sorts it and notifies the adapter. Storage
 * goes through TenantMsgGroupActPresenter, and both bus subscriptions sit in one
 * CompositeDisposable that is cleared on destroy.
 */
package com.lorreno.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.adapter.MsgGroupAdapter;
import com.lorreno.message.adapter.OnLongItemClickListener;
import com.lorreno.message.presenter.TenantMsgGroupActPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

public class TenantMsgGroupActivity extends BaseActivity<TenantMsgGroupActPresenter, ITenantMsgGroupActivity> implements ITenantMsgGroupActivity {
    /**
     * Intent key under which startActivity stores the Parcelable TenantMsgGroup that readIntent
     * reads back.
     */
    public static final String EXTRA_TENANT_MSG_GROUP = "extra_tenant_msg_group";

    private TenantMsgGroup tenantMsgGroup;
    /**
     * The adapter holds this same list as its data, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<MsgGroupInfo> msgGroupInfos;
    private MsgGroupAdapter msgGroupAdapter;

    @BindView(R2.id.catl_rcv_msg_groups)
    RecyclerView rcvMsgGroup;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Positions passed here index msgGroupInfos directly, so they match only while the list order
     * is the one the adapter last drew.
     */
    private OnLongItemClickListener onItemClickListener = new OnLongItemClickListener() {
        @Override
        public void onItemClick(int i) {
            MsgListActivity.startActivity(TenantMsgGroupActivity.this, msgGroupInfos.get(i), tenantMsgGroup.getTenantId());
        }

        @Override
        public void onItemLongClick(int i) {
            showOptionsDialog(i);
        }
    };

    /**
     * Group picked by the latest long press; showOptionsDialog sets it and the options listener
     * reads it.
     */
    private MsgGroupInfo msgLongClickGroupInfo = null;
    private OptionsPopupDialog.OnOptionsItemClickedListener onOptionsItemClickedListener = new OptionsPopupDialog.OnOptionsItemClickedListener() {
        @Override
        public void onOptionsItemClicked(int which) {
            // Option indices follow the label order built in showOptionsDialog: 0 toggles the pin
            // and 1 removes the group.
            if (which == 0) { //置顶
                // 0：普通，1：置顶
                int toTopStatus = (msgLongClickGroupInfo.getStatus() == 0 ? 1 : 0);
                // Any status other than 0 becomes 0, so repeated picks flip between the two
                // states; the top time is stamped now, before the presenter saves the change.
                msgLongClickGroupInfo.setStatus(toTopStatus);
                msgLongClickGroupInfo.setTopTime(System.currentTimeMillis());
                getPresenter().setToTop(msgLongClickGroupInfo, toTopStatus);

                Collections.sort(msgGroupInfos, new MsgGroupInfo());
            } else if (which == 1) { //删除
                // The group is removed from the shown list by equals, then the presenter removes
                // it from storage.
                msgGroupInfos.remove(msgLongClickGroupInfo);
                getPresenter().removeMsgGroupInfo(msgLongClickGroupInfo);
            }
            // Both branches end by re-sorting with a MsgGroupInfo instance as the comparator and
            // redrawing the whole list.
            Collections.sort(msgGroupInfos, new MsgGroupInfo());
            msgGroupAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 跳转至当前 Activity
     *
     * @param activity                  起始 Activity
     * @param tenantMsgGroup            当前账号消息信息
     */
    public static void startActivity(Activity activity, TenantMsgGroup tenantMsgGroup) {
        Intent intent = new Intent(activity, TenantMsgGroupActivity.class);
        intent.putExtra(EXTRA_TENANT_MSG_GROUP, tenantMsgGroup);
        activity.startActivity(intent);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run first, because init reads the tenant id from the intent's
        // TenantMsgGroup.
        readIntent(getIntent());
        init();

        // This subscription is registered as sticky, unlike the channel one below; both deliver on
        // the main thread, where the adapter may be touched.
        compositeDisposable.add(RxBus.get().registerSticky(MessageUpdateEvent.class, AndroidSchedulers.mainThread(), new Consumer<MessageUpdateEvent>() {
            @Override
            public void accept(MessageUpdateEvent messageUpdateEvent) throws Exception {
                // Only type 0 acts. It reloads the tenant from the presenter and refills the
                // existing list instead of swapping it, so the adapter keeps the same reference.
                if (messageUpdateEvent.getType() == 0) {
                    tenantMsgGroup = getPresenter().getTenantMsgGroup(tenantMsgGroup.getTenantId());
                    msgGroupInfos.clear();
                    msgGroupInfos.addAll(tenantMsgGroup.getGroups());
                    Collections.sort(msgGroupInfos, new MsgGroupInfo());
                    msgGroupAdapter.notifyDataSetChanged();
                }
            }
        }));

        compositeDisposable.add(RxBus.get().register(ChannelPermissionUpdateEvent.class, AndroidSchedulers.mainThread(), event -> onChannelUpdateEvent(event)));
    }

    private void readIntent(Intent intent) {
        tenantMsgGroup = intent.getParcelableExtra(EXTRA_TENANT_MSG_GROUP);
    }

    /**
     * Only type 0 events act. The first channel group whose id equals the event's channel id is
     * removed from the list and from storage, its latest message is marked read, and the list is
     * redrawn. The return right after the removal ends the for-each loop before the changed list
     * is iterated again. If no group matches, the presenter still removes the group by channel id.
     */
    private void onChannelUpdateEvent(ChannelPermissionUpdateEvent event) {
        if (event.getType() == 0) {
            String channelId = event.getChannelId();
            for (MsgGroupInfo msgGroupInfo : msgGroupInfos) {
                if (isChannel(msgGroupInfo) && channelId != null && channelId.equals(msgGroupInfo.getGroupId())) {
                    msgGroupInfos.remove(msgGroupInfo);
                    getPresenter().removeMsgGroupInfo(msgGroupInfo);
                    getPresenter().setMessagesRead(msgGroupInfo.getGroupId(), msgGroupInfo.getLatestMessage().getMessageId());
                    Collections.sort(msgGroupInfos, new MsgGroupInfo());
                    msgGroupAdapter.notifyDataSetChanged();
                    return;
                }
            }
            getPresenter().removeMsgGroupInfo(channelId);
        }
    }

    /**
     * Every group whose code is neither of the two listed codes counts as a channel, including one
     * with a null code.
     */
    private boolean isChannel(MsgGroupInfo msgGroupInfo) {
        return !"msg_im_code".equals(msgGroupInfo.getGroupCode())
                && !"msg_other_tenants_code".equals(msgGroupInfo.getGroupCode());
    }


    private void init() {
        // The intent's copy supplies only the tenant id, and the presenter's copy replaces it.
        tenantMsgGroup = getPresenter().getTenantMsgGroup(tenantMsgGroup.getTenantId());
        msgGroupInfos = tenantMsgGroup.getGroups();
        Collections.sort(msgGroupInfos, new MsgGroupInfo());

        msgGroupAdapter = new MsgGroupAdapter(this, msgGroupInfos);
        rcvMsgGroup.setLayoutManager(new LinearLayoutManager(this));
        rcvMsgGroup.setAdapter(msgGroupAdapter);
        msgGroupAdapter.setOnItemClickListener(onItemClickListener);
    }

    private void showOptionsDialog(int position) {
        // The first label reads pin or cancel pin depending on whether the group's status is
        // currently 0.
        msgLongClickGroupInfo = msgGroupInfos.get(position);
        OptionsPopupDialog.newInstance(this, new String[]{
                Utils.getString(msgLongClickGroupInfo.getStatus() == 0 ? R.string.base_to_top : R.string.base_cancel_top),
                Utils.getString(R.string.base_remove),
        }).setOptionsPopupDialogListener(onOptionsItemClickedListener).show();
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();

        // Clearing disposes both bus subscriptions, so no handler runs against this destroyed
        // screen.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_tenant_msg_group;
    }

    @Override
    protected TenantMsgGroupActPresenter createPresenter() {
        return new TenantMsgGroupActPresenter();
    }

    @Override
    protected ITenantMsgGroupActivity createView() {
        // The activity itself is the view the presenter talks to.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the Dynatrace Callback before it delegates to the
        // superclass.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }
        @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }
        @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }
        @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }
        @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }
        @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }
        @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }
        @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
