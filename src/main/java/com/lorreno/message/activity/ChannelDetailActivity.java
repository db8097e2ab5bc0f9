package com.lorreno.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreno.message.R;
import com.lorreno.message.presenter.ChannelDetailActPresenter;
import com.lorreno.message.utils.MsgGroupStore;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SwitchView;

/**
 * A channel: what it is, subscribing to it or ending the subscription, do-not-disturb, and the
 * ways to its history search, its settings and its messages. The caller gets the channel back as
 * "groupinfo" with its subscription as it now is.
 */
public class ChannelDetailActivity extends BaseActivity<ChannelDetailActPresenter, IChannelDetailActivity> implements IChannelDetailActivity {
    private static final String EXTRA_MSG_GROUP_INFO = "extra_msg_group_info";

    private MsgGroupInfo msgGroupInfo;
    private HeaderBar headerBar;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvDescription;
    private SwitchView switchNoDisturb;
    private TextView tvSubscribe;
    private TextView tvEnter;

    public static void startActivity(Activity activity, MsgGroupInfo info) {
        Intent intent = new Intent(activity, ChannelDetailActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, info);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, MsgGroupInfo info, int requestCode) {
        Intent intent = new Intent(activity, ChannelDetailActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_channel_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        msgGroupInfo = getIntent().getParcelableExtra(EXTRA_MSG_GROUP_INFO);
        headerBar = findViewById(R.id.catl_header_bar);
        ivLogo = findViewById(R.id.catl_iv_logo);
        tvName = findViewById(R.id.catl_tv_name);
        tvDescription = findViewById(R.id.catl_tv_description);
        switchNoDisturb = findViewById(R.id.catl_switch_no_disturb);
        tvSubscribe = findViewById(R.id.catl_tv_subscribe);
        tvEnter = findViewById(R.id.catl_tv_enter);

        headerBar.setTitle(msgGroupInfo.getGroupName());
        show();
        findViewById(R.id.catl_rlt_search).setOnClickListener(v -> ChannelMsgSearchActivity.startActivity(this, msgGroupInfo));
        findViewById(R.id.catl_rlt_group_set).setOnClickListener(v -> MsgGroupSetActivity.startActivity(this, msgGroupInfo));
        tvSubscribe.setOnClickListener(v -> {
            showLoading();
            getPresenter().setChannelSubscribe(msgGroupInfo.getGroupId());
        });
        // Opened from the channel's own message list, the way back is the back button.
        tvEnter.setOnClickListener(v -> MsgListActivity.startActivity(this,
                MsgGroupStore.decorateMsgGroup(msgGroupInfo), msgGroupInfo.getTenantId()));
        switchNoDisturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                getPresenter().setGroupDnd(msgGroupInfo, true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                getPresenter().setGroupDnd(msgGroupInfo, false);
            }
        });

        showLoading();
        getPresenter().queryMessageGroupDetail(msgGroupInfo.getGroupId());
    }

    private void show() {
        tvName.setText(msgGroupInfo.getGroupName());
        tvDescription.setText(msgGroupInfo.getDescription());
        ImageLoadUtils.loadImageWithOrgId(ivLogo, msgGroupInfo.getGroupIconUrl(), "hipsmsg", msgGroupInfo.getTenantId(), R.drawable.base_default_icon);
        switchNoDisturb.setOpened(msgGroupInfo.isDnd());
        boolean compelled = msgGroupInfo.getCompelSubscribe() != null && msgGroupInfo.getCompelSubscribe();
        boolean subscribed = msgGroupInfo.getSubscribed() != null && msgGroupInfo.getSubscribed();
        if (compelled) {
            tvSubscribe.setVisibility(View.GONE);
        } else if (msgGroupInfo.getSubscribed() == null) {
            tvSubscribe.setVisibility(View.GONE);
        } else {
            tvSubscribe.setVisibility(View.VISIBLE);
            tvSubscribe.setText(subscribed ? R.string.base_cancel_subscribed : R.string.base_subscribe);
        }
        tvEnter.setVisibility((compelled || subscribed) && getCallingActivity() == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMsgGroupInfoAccept(boolean success, MsgGroupInfo info) {
        dismissLoading();
        if (!success) {
            Toast(Utils.getString(R.string.msg_channel_load_failed));
            return;
        }
        msgGroupInfo = info;
        show();
        setResult(RESULT_OK, new Intent().putExtra("groupinfo", msgGroupInfo));
    }

    @Override
    public void onChannelSubscribe(boolean isSubscribe, String groupId) {
        dismissLoading();
        msgGroupInfo.setSubscribed(isSubscribe);
        show();
        Toast(Utils.getString(isSubscribe ? R.string.msg_subscribe_success : R.string.msg_unsubscribe_success));
        setResult(RESULT_OK, new Intent().putExtra("groupinfo", msgGroupInfo));
    }

    @Override
    public void onMsgGroupDnd(MsgGroupDnd groupDnd) {
        msgGroupInfo.setDnd(groupDnd.isDnd());
        switchNoDisturb.setOpened(groupDnd.isDnd());
    }

    @Override
    protected ChannelDetailActPresenter createPresenter() {
        return new ChannelDetailActPresenter();
    }

    @Override
    protected IChannelDetailActivity createView() {
        return this;
    }
}
