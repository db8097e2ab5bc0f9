/*
 * Settings screen for one message group, started with a MsgGroupInfo parcel under
 * EXTRA_MSG_GROUP_INFO. onBindView reads that parcel, sets both switches from the presenter, then
 * forwards toggles. A pin-to-top change is applied at once and announced on RxBus. A
 * do-not-disturb change only goes to the presenter, and onMsgGroupDnd later sets that switch from
 * the state it is given. Each lifecycle override reports to Callback before calling super.
 */
package com.lorreno.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.presenter.MsgGroupSetActPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.widget.SwitchView;

public class MsgGroupSetActivity extends BaseActivity<MsgGroupSetActPresenter, IMsgGroupSetActivity> implements IMsgGroupSetActivity {
    /**
     * Intent key for the parcelable MsgGroupInfo; startActivity writes it and readIntent reads it,
     * so both must use this same key.
     */
    public static final String EXTRA_MSG_GROUP_INFO = "extra_msg_group_info";

    @BindView(R2.id.catl_switch_no_disturb)
    SwitchView switchNoDisturb;
    @BindView(R2.id.catl_switch_to_top)
    SwitchView switchToTop;

    /**
     * Read once in onBindView. It is null if the activity was started without the extra, and it is
     * then passed as is to each presenter call.
     */
    private MsgGroupInfo mMsgGroupInfo;

    public static void startActivity(Activity activity, MsgGroupInfo msgGroupInfo) {
        Intent intent = new Intent(activity, MsgGroupSetActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, msgGroupInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The group must be read before the switches are set, because isDnd and isToTop are given
        // mMsgGroupInfo.
        readIntent(getIntent());
        switchNoDisturb.setOpened(getPresenter().isDnd(mMsgGroupInfo));
        switchToTop.setOpened(getPresenter().isToTop(mMsgGroupInfo));
        switchToTop.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Value 1 marks the group as pinned and 0 as unpinned, as the two branches show.
                // Each branch then sets the switch to match and posts a sticky MessageUpdateEvent
                // on RxBus.
                getPresenter().setToTop(mMsgGroupInfo, 1);
                switchToTop.setOpened(true);
                RxBus.get().postSticky(new MessageUpdateEvent());
            }

            @Override
            public void toggleToOff(SwitchView view) {
                getPresenter().setToTop(mMsgGroupInfo, 0);
                switchToTop.setOpened(false);
                RxBus.get().postSticky(new MessageUpdateEvent());
            }
        });
        switchNoDisturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Unlike pin-to-top, this branch neither sets the switch nor posts an event. The
                // displayed state is set again only when onMsgGroupDnd receives a result.
                getPresenter().setDnd(mMsgGroupInfo, true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                getPresenter().setDnd(mMsgGroupInfo, false);
            }
        });
    }

    @Override
    public void onMsgGroupDnd(MsgGroupDnd groupDnd) {
        // A null result leaves the switch as it is.
        if (groupDnd != null) {
            switchNoDisturb.setOpened(groupDnd.isDnd());
        }
    }

    private void readIntent(Intent intent) {
        mMsgGroupInfo = intent.getParcelableExtra(EXTRA_MSG_GROUP_INFO);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_group_set;
    }

    @Override
    protected MsgGroupSetActPresenter createPresenter() {
        return new MsgGroupSetActPresenter();
    }

    @Override
    protected IMsgGroupSetActivity createView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Callback.onCreate(this);
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    //清空聊天信息按钮（空实现）
    @OnClick(R2.id.catl_rlt_clear_messages)
    void onMessagesClear() {
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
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
