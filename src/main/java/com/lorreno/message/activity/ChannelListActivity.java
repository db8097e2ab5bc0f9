/*
 * Shows a channel list in one of two modes, chosen by an int extra read at start: subscribed
 * channels or all channels. onBindView reads the mode, wires the side letter bar and calls init,
 * which builds the adapter over the shared msgGroupInfos list, sets the header and asks the
 * presenter for the matching list. The presenter answers through onChannelList, onError or
 * onChannelSubscribe. Tapping a channel opens its messages or its detail page, a long press offers
 * subscribe or unsubscribe, and a floating letter tracks the section at the top while scrolling.
 * Channel and permission update events on RxBus reload the list until onDestroy clears the
 * subscriptions.
 */
package com.lorreno.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorreno.message.R;
import com.lorreno.message.adapter.ChannelListAdapter;
import com.lorreno.message.adapter.OnLongItemClickListener;
import com.lorreno.message.presenter.ChannelListPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.ChannelUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.baselibrary.widget.SideBarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ChannelListActivity extends BaseActivity<ChannelListPresenter, IChannelListActivity> implements IChannelListActivity {
    /**
     * Intent key for the list mode; its value is ACTION_SUBSCRIBED or ACTION_ALL, and readIntent
     * falls back to ACTION_ALL when the extra is absent.
     */
    public static final String EXTRA_ACTION = "extra_action";
    public static final int ACTION_SUBSCRIBED = 0;
    public static final int ACTION_ALL = 1;

    private static final String TAG = "ChannelListActivity";

    @BindView(R.id.catl_slide_bar)
    SideBarView sideBarView;
    @BindView(R.id.catl_tv_tip)
    TextView tvTip;
    @BindView(R.id.catl_rcv_channel_list)
    RecyclerView rcvChannelList;
    @BindView(R.id.catl_tv_letter)
    TextView tvLetter;
    @BindView(R.id.catl_header_bar)
    HeaderBar headerBar;
    @BindView(R.id.catl_empty_view)
    EmptyView emptyView;
    private ChannelListAdapter mAdapter;
    /**
     * Single backing list shared with the adapter; onChannelList replaces its contents in place
     * rather than swapping the reference, so the adapter built in init keeps seeing current data.
     */
    private ArrayList<MsgGroupInfo> msgGroupInfos = new ArrayList<>();
    /**
     * Mode read once in readIntent; it picks the title, which presenter call loads data, whether
     * the header's right text opens the all-channels list, and whether an empty list shows the
     * empty view.
     */
    private int action;
    /**
     * Created in init; the scroll listener and moveToPosition both use it, so neither may run
     * before init.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds both RxBus subscriptions made in init; cleared in onDestroy so events stop reaching a
     * finished screen.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Adapter callbacks index msgGroupInfos directly by position, so positions must refer to the
     * same list the adapter shows.
     */
    private OnLongItemClickListener onItemLongClickListener = new OnLongItemClickListener() {
        @Override
        public void onItemClick(int position) {
            MsgGroupInfo msgGroupInfo = msgGroupInfos.get(position);
            // The presenter may adjust the item before its subscription flags are checked.
            msgGroupInfo = getPresenter().decorateMsgGroup(msgGroupInfo);
            // Opens the message list when the channel is forced, already subscribed, or has a null
            // subscribed flag; only an explicit false subscribed flag leads to the detail page.
            // Example: compelSubscribe false and subscribed false gives the detail page, while
            // subscribed null gives the message list.
            if ((msgGroupInfo.getCompelSubscribe() != null && msgGroupInfo.getCompelSubscribe()) // 渠道强制接收
                    || (msgGroupInfo.getSubscribed() != null && msgGroupInfo.getSubscribed()) // 渠道已订阅
                    || msgGroupInfo.getSubscribed() == null // 无权限
            ) {
                MsgListActivity.startActivity(ChannelListActivity.this, msgGroupInfo, msgGroupInfo.getTenantId());
            } else {
                ChannelDetailActivity.startActivity(ChannelListActivity.this, msgGroupInfos.get(position));
            }
        }

        @Override
        public void onItemLongClick(int position) {
            onItemLong(msgGroupInfos.get(position));
        }
    };

    /**
     * Bound to the header's right text only in subscribed mode; it opens a new instance of this
     * screen in all-channels mode.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The try/finally makes the Callback exit hook run even if starting the activity
            // throws.
            Callback.onClick_ENTER(v);
            try {
                // 点击所有渠道
                startActivity(ChannelListActivity.this, ACTION_ALL);
            } finally {
                Callback.onClick_EXIT();
            }
        }
    };

    /**
     * Keeps tvLetter showing the section letter of the row at the top of the list.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // Scrolling down, the letter changes only once the first visible and first fully
            // visible rows share a letter. Example: a partly hidden A row above a fully visible B
            // row gives no change; once both are B, B is shown.
            if (dy > 0) {
                if (getPositionLetter(firstVisibleItemPosition).equals(getPositionLetter(firstCompletelyVisibleItemPosition))) {
                    tvLetter.setText(getPositionLetter(firstCompletelyVisibleItemPosition));
                }
            } else if (dy < 0) {
                tvLetter.setText(getPositionLetter(firstVisibleItemPosition));
            }
        }
    };

    /**
     * One scroller reused for every side-bar jump; moveToPosition resets its target each time.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    /**
     * Drives the side bar: selecting a letter shows it in tvTip and scrolls to that letter's first
     * row, and releasing hides the tip.
     */
    SideBarView.LetterSelectListener letterSelectListener = new SideBarView.LetterSelectListener() {

        @Override
        public void onLetterSelected(String letter) {
            LogUtils.e(TAG, "onLetterSelected");
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(letter);
            // The adapter gives the position of the letter's first row; a negative result means no
            // row has that letter, so the list does not move.
            int index = mAdapter.getLetterPosition(letter);
            Log.e(TAG, index + "-------1111111");
            if (index >= 0) {
                moveToPosition(index);
            }
        }

        @Override
        public void onLetterChanged(String letter) {
            // Dragging across letters only updates the tip; scrolling happens in onLetterSelected.
            tvTip.setText(letter);
        }

        @Override
        public void onLetterReleased(String letter) {
            tvTip.setVisibility(View.GONE);
        }
    };

    /**
     * Smooth-scrolls so that row n lands at the top of the list.
     */
    private void moveToPosition(int n) {
        Log.e(TAG, n + "-------");
        smoothScroller.setTargetPosition(n);
        linearLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * 启动渠道列表界面
     *
     * @param context 打开渠道列表的发起界面
     * @param action  打开渠道列表的动作，详见{@link ChannelListActivity#EXTRA_ACTION}
     */
    public static void startActivity(Activity context, int action) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        context.startActivity(intent);
    }


    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_channel_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run before init, because init chooses the title, loader and adapter mode
        // from action.
        readIntent(getIntent());
        sideBarView.setOnLetterSelectListen(letterSelectListener);
        init();
    }

    private void readIntent(Intent intent) {
        action = intent.getIntExtra(EXTRA_ACTION, ACTION_ALL);
    }

    private void init() {
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter gets the mode and the shared list, which is still empty here and is filled
        // later by onChannelList.
        mAdapter = new ChannelListAdapter(this, msgGroupInfos, action);
        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
        rcvChannelList.setLayoutManager(linearLayoutManager);
        rcvChannelList.setAdapter(mAdapter);

        // SNAP_TO_START aligns the target row with the top of the list instead of the nearest
        // edge.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        rcvChannelList.addOnScrollListener(onScrollListener);

        // The loading indicator stays up until onChannelList or onError dismisses it.
        showLoading();
        if (action == ACTION_ALL) {
            headerBar.setTitle(R.string.base_all_channel);
            // All-channels mode clears the right text and sets no listener on it.
            headerBar.setTvRightText("");
            getPresenter().getAllChannelList();
        } else {
            headerBar.setTitle(R.string.base_subscribed_channel);
            headerBar.setTvRightText(R.string.base_all_channel);
            headerBar.setTvRightClickListener(onClickListener);
            getPresenter().getSubscribedChannelList();
        }
        // Any channel change, including the one this screen posts after a successful subscribe,
        // reloads the list for the current mode on the main thread.
        compositeDisposable.add(RxBus.get().register(ChannelUpdateEvent.class, AndroidSchedulers.mainThread(), new Consumer<ChannelUpdateEvent>() {
            @Override
            public void accept(ChannelUpdateEvent o) throws Exception {
                if (action == ACTION_ALL) {
                    getPresenter().getAllChannelList();
                } else {
                    getPresenter().getSubscribedChannelList();
                }
            }
        }));
        // Permission changes trigger the same reload for the current mode.
        compositeDisposable.add(RxBus.get().register(ChannelPermissionUpdateEvent.class, AndroidSchedulers.mainThread(), new Consumer<ChannelPermissionUpdateEvent>() {
            @Override
            public void accept(ChannelPermissionUpdateEvent o) throws Exception {
                if (action == ACTION_ALL) {
                    getPresenter().getAllChannelList();
                } else {
                    getPresenter().getSubscribedChannelList();
                }
            }
        }));
    }

    /**
     * Builds a one-option popup from the channel's state and, when the option is tapped, asks the
     * presenter to change the subscription.
     */
    private void onItemLong(final MsgGroupInfo msgGroupInfo) {
        int tempAction = 0;     // 0不进行操作，1订阅，2取消订阅
        String[] array;
        // Forced channels show only a subscribed label and keep action 0, so tapping it does
        // nothing; an explicit false flag offers subscribe (1); anything else, including a null
        // flag, offers unsubscribe (2).
        if (msgGroupInfo.getCompelSubscribe() != null && msgGroupInfo.getCompelSubscribe()) {
            array = new String[]{Utils.getString(R.string.base_subscribed)};
        } else if (msgGroupInfo.getSubscribed() != null && !msgGroupInfo.getSubscribed()) {
            array = new String[]{Utils.getString(R.string.base_subscribe)};
            tempAction = 1;
        } else {
            array = new String[]{Utils.getString(R.string.base_cancel_subscribed)};
            tempAction = 2;
        }
        OptionsPopupDialog.newInstance(this, array)
                .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    // The anonymous listener cannot read the reassigned local, so init copies it
                    // into this field before the dialog is shown.
                    private int tempAction = 0;

                    @Override
                    public void onOptionsItemClicked(int which) {
                        // Both subscribe and unsubscribe call the same presenter method with only
                        // the group id, so no direction is passed from here.
                        if (tempAction == 1 || tempAction == 2) {
                            // 订阅 或 取消订阅 渠道
                            getPresenter().setChannelSubscribe(msgGroupInfo.getGroupId());
                        }
                    }

                    public OptionsPopupDialog.OnOptionsItemClickedListener init(int tempAction) {
                        this.tempAction = tempAction;
                        return this;
                    }
                }.init(tempAction)).show();
    }

    @Override
    public void onChannelSubscribe(boolean isSuccess, String message) {
        if (isSuccess) {
            RxBus.get().post(new ChannelUpdateEvent());
            setEmptyView();
        }
        Toast(message);
    }

    /**
     * 根据position返回显示的字母
     */
    private String getPositionLetter(int position) {
        // Positions past the end yield an empty string, so the scroll listener compares and shows
        // an empty letter instead of indexing out of range.
        if (position < msgGroupInfos.size()) {
            return msgGroupInfos.get(position).getLetter();
        }
        return "";
    }

    @Override
    protected ChannelListPresenter createPresenter() {
        return new ChannelListPresenter();
    }

    @Override
    protected IChannelListActivity createView() {
        return this;
    }

    @Override
    public void onError(String message) {
        // Dismisses the loading started in init and leaves the current list as it was.
        dismissLoading();
        Toast(message);
    }

    @Override
    public void onChannelList(ArrayList<MsgGroupInfo> msgGroupInfos) {
        dismissLoading();
        // Contents are replaced in place so the adapter's list reference stays valid.
        this.msgGroupInfos.clear();
        this.msgGroupInfos.addAll(msgGroupInfos);
        mAdapter.notifyDataSetChanged();
        // With rows present the floating letter starts at the first row's letter; with none it
        // keeps its previous text and visibility.
        if (this.msgGroupInfos.size() > 0) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(this.msgGroupInfos.get(0).getLetter());
        }
        setEmptyView();
    }

    private void setEmptyView() {
        // The empty view appears only in subscribed mode; an empty all-channels list shows no
        // empty view.
        if (msgGroupInfos.size() == 0 && action == ACTION_SUBSCRIBED) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the RxBus subscriptions so their reload handlers no longer run after
        // the screen is gone.
        Callback.onDestroy(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to Callback first and then delegates to the base class.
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
