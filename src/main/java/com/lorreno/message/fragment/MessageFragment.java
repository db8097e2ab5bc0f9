package com.lorreno.message.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.message.R;
import com.lorreno.message.activity.ChannelListActivity;
import com.lorreno.message.activity.MsgListActivity;
import com.lorreno.message.activity.MsgSearchActivity;
import com.lorreno.message.activity.OtherTenantMsgActivity;
import com.lorreno.message.adapter.MsgGroupAdapter;
import com.lorreno.message.adapter.OnLongItemClickListener;
import com.lorreno.message.presenter.MessageFragPresenter;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.ChannelUpdateEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The message tab: the user's message groups with their unread counts, a bar to clear all unread
 * messages, and the ways to search, to the subscribed channels and to the collections.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/message/messagefragment")
public class MessageFragment extends BaseFragment<MessageFragPresenter, IMessageFragment> implements IMessageFragment {

    RecyclerView rcvMsgList;
    EmptyView emptyView;
    RelativeLayout rltCleanUnread;
    TextView tvUnreadNum;
    SwipeRefreshLayout refreshLayout;

    private final ArrayList<MsgGroupInfo> msgGroupInfos = new ArrayList<>();
    private MsgGroupAdapter adapter;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * New messages were announced while the tab was hidden; they are fetched when it shows.
     */
    private boolean pendingRefresh;

    @Override
    protected Object setLayout() {
        return R.layout.msg_fragment_message;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        adapter = new MsgGroupAdapter(getContext(), msgGroupInfos);
        adapter.setOnItemClickListener(onItemClickListener);
        rcvMsgList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvMsgList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> getPresenter().getMessageGroups());

        compositeDisposable.add(RxBus.get().registerSticky(MessageUpdateEvent.class, AndroidSchedulers.mainThread(),
                event -> {
                    if (event.getType() == 0) {
                        showGroups(getPresenter().getLocalList());
                    } else if (getFragmentVisible()) {
                        getPresenter().getMessageGroups();
                    } else {
                        pendingRefresh = true;
                    }
                }));
        // The groups are split by the master tenant, which is known once the user's tenants are.
        compositeDisposable.add(RxBus.get().registerSticky(UserInfoEvent.class, AndroidSchedulers.mainThread(),
                event -> showGroups(getPresenter().getLocalList())));
        compositeDisposable.add(RxBus.get().register(ChannelUpdateEvent.class, AndroidSchedulers.mainThread(),
                event -> getPresenter().getMessageGroups()));
        compositeDisposable.add(RxBus.get().register(ChannelPermissionUpdateEvent.class, AndroidSchedulers.mainThread(),
                event -> getPresenter().getMessageGroups()));

        showGroups(getPresenter().getLocalList());
        refreshLayout.setRefreshing(true);
        getPresenter().getMessageGroups();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (pendingRefresh && getPresenter() != null) {
            pendingRefresh = false;
            getPresenter().getMessageGroups();
        }
    }

    private final OnLongItemClickListener onItemClickListener = new OnLongItemClickListener() {
        @Override
        public void onItemClick(int position) {
            MsgGroupInfo info = msgGroupInfos.get(position);
            if (Constants.MSG_OTHER_TENANTS_CODE.equals(info.getGroupCode())) {
                OtherTenantMsgActivity.startActivity(MessageFragment.this, getPresenter().getOtherTenantGroups());
            } else {
                MsgListActivity.startActivity(getActivity(), info, info.getTenantId());
            }
        }

        @Override
        public void onItemLongClick(int position) {
            MsgGroupInfo info = msgGroupInfos.get(position);
            if (Constants.MSG_OTHER_TENANTS_CODE.equals(info.getGroupCode())) {
                return;
            }
            String[] options = {Utils.getString(info.getStatus() == 0 ? R.string.base_to_top : R.string.base_cancel_top),
                    Utils.getString(R.string.base_remove)};
            OptionsPopupDialog.newInstance(getContext(), options).setOptionsPopupDialogListener(which -> {
                if (which == 0) {
                    getPresenter().setToTop(info, info.getStatus() == 0 ? 1 : 0);
                } else {
                    getPresenter().removeMsgGroupInfo(info);
                }
                RxBus.get().postSticky(new MessageUpdateEvent(0));
            }).show();
        }
    };

    @Override
    public void onMessageGroupList(ArrayList<MsgGroupInfo> messages, String message) {
        refreshLayout.setRefreshing(false);
        showGroups(messages);
        if (!StringUtils.isEmpty(message)) {
            Toast(message);
        }
    }

    private void showGroups(ArrayList<MsgGroupInfo> groups) {
        msgGroupInfos.clear();
        msgGroupInfos.addAll(groups);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(msgGroupInfos.isEmpty() ? View.VISIBLE : View.GONE);
        int unread = 0;
        for (MsgGroupInfo info : msgGroupInfos) {
            unread += info.getUnreadMessageCount();
        }
        rltCleanUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        tvUnreadNum.setText(String.format(Utils.getString(R.string.msg_unread_messages), unread));
        if (getActivity() instanceof IBaseHomeActivity) {
            ((IBaseHomeActivity) getActivity()).setBadgeViewCount("message", unread);
        }
    }

    @Override
    public void onCleanUnreadResult(boolean isSuccess, String message) {
        dismissLoading();
        if (!isSuccess) {
            Toast(message);
        }
    }

    @Override
    public boolean getFragmentVisible() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    void onMsgSearch(View view) {
        MsgSearchActivity.startActivity(getContext());
    }

    void onChannelClick(View view) {
        ChannelListActivity.startActivity(getActivity(), ChannelListActivity.ACTION_SUBSCRIBED);
    }

    void onMoreClick(View view) {
        String[] options = {Utils.getString(R.string.base_all_channel), Utils.getString(R.string.msg_my_collection)};
        OptionsPopupDialog.newInstance(getContext(), options).setOptionsPopupDialogListener(which -> {
            if (which == 0) {
                ChannelListActivity.startActivity(getActivity(), ChannelListActivity.ACTION_ALL);
            } else {
                ARouter.getInstance().build("/catlmsg/catlcollection").navigation(getContext());
            }
        }).show();
    }

    void cleanUnreadMessage() {
        showLoading();
        getPresenter().cleanUnreadMessage();
    }

    @Override
    protected MessageFragPresenter createPresenter() {
        return new MessageFragPresenter();
    }

    @Override
    protected IMessageFragment createView() {
        return this;
    }

    @Override
    public void onDestroyView() {
        compositeDisposable.clear();
        super.onDestroyView();
    }
}
