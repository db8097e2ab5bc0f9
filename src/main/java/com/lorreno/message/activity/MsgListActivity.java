/*
 * Shows the message list of one message group. Older messages page in on pull-to-refresh and newer
 * ones on load-more, each from the local cache or the network as the refreshFromNet, loadFromNet
 * and netError flags decide. MsgListActPresenter does the fetching and storing and answers through
 * the IMsgListActivity callbacks such as onInit, onRefresh, onLoadMore and onJumpToTop. The
 * messages list is shared with MsgListAdapter, so every change to it is followed by a notify call.
 * RxBus events bring new or recalled messages, and topFlag decides whether a new message is
 * appended or only counted in a tip. The bottom bar switches between group menu buttons and a text
 * input whose sends go through the presenter.
 */
package com.lorreno.message.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.message.R;
import com.lorreno.message.R2;
import com.lorreno.message.adapter.MsgListAdapter;
import com.lorreno.message.adapter.OnSubItemLongClickListener;
import com.lorreno.message.presenter.MsgListActPresenter;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.DialogBottomGray;
import com.zennomex.baselibrary.NewMessageEvent;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.GroupMsgMenus;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.im.activity.MsgResendActivity;
import com.zennomex.im.activity.MsgResendContactActivity;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.pushlibrary.PassThroughMessage;
import com.zennomex.webview.WebActivity2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic parameters tie this screen to the presenter built in createPresenter, which reports
 * back through the IMsgListActivity overrides below.
 */
public class MsgListActivity extends BaseAppActivity<MsgListActPresenter, IMsgListActivity> implements IMsgListActivity {
    private static final String TAG = "MsgListActivity";

    /**
     * These keys must match between startActivity, which writes the extras, and readIntent, which
     * reads them.
     */
    private static final String EXTRA_MSG_GROUP_INFO = "extra_msg_group_info";
    private static final String EXTRA_TENANT_ID = "extra_tenant_id";
    /**
     * Page size for every network init, refresh, loadMore and jumpTop request. A page that returns
     * fewer than this many messages disables further paging in that direction, and an unread count
     * above it shows the jump-to-unread button.
     */
    private static final int LOAD_NUM = 10;

    /**
     * Set by ARouter.inject in onBindView. It can still be null, so getMaintenanceInfo and
     * onMenuApplication check it before use.
     */
    @Autowired
    IAppsProvider iAppsProvider;

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.rcv_msg)
    RecyclerView rcvMsg;
    @BindView(R2.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R2.id.ll_to_top_msg)
    LinearLayout llToTopMsg;
    @BindView(R2.id.rlt_new_msg_num)
    RelativeLayout rltNewMsgNum;
    @BindView(R2.id.tv_new_msg_num_tip)
    TextView tvNewMsgNumTip;
    @BindView(R2.id.tv_num_new_msg)
    TextView tvNumNewMsg;
    @BindView(R2.id.ll_menu_container)
    LinearLayout llMenuContainer;
    @BindView(R2.id.ll_bottom_menu)
    LinearLayout llBottomMenu;
    @BindView(R2.id.iv_menu)
    ImageView ivMenu;
    @BindView(R2.id.edt_input)
    EditText edtInput;
    @BindView(R2.id.tv_send)
    TextView tvSend;
    @BindView(R2.id.ll_bottom_input)
    LinearLayout llBottomInput;

    /**
     * Read in readIntent. init and most handlers dereference it with no null check, so the extra
     * must be present, as startActivity supplies it.
     */
    private MsgGroupInfo msgGroupInfo;
    private LinearLayoutManager linearLayoutManager;
    private MsgListAdapter msgListAdapter;
    private String tenantId;
    private Dialog bottomDialog;

    /**
     * Set by onDataError or onInitError and never cleared here. Once set, paging stays on the
     * cache and the cache-hole fallbacks skip the network.
     */
    private boolean netError = false; //从网络获取消息报错
    /**
     * 数据是否从网络刷新
     */
    private boolean refreshFromNet;

    /**
     * 在下拉刷新中 如果刷新出来的消息在本地已经存在，则不需要刷新的消息存入本地数据库
     * 刷新出来的消息在本地不存在 则需要将刷新消息存入本地数据库
     */
    private Message lastMessageOldNoCache;

    /**
     * 数据是否从网络加载更多
     */
    private boolean loadFromNet;

    /**
     * 在上拉加载更多中 如果加载出来的消息在本地已经存在，则不需要将加载的消息存入本地数据库
     * 加载出来的消息在本地不存在 则需要将加载的消息存入本地数据库
     */
    private Message lastMessageNewNoCache;

    /**
     * 当前显示消息集
     */
    private ArrayList<Message> messages = new ArrayList<>();

    /**
     * Holds both RxBus subscriptions. onDestroy clears it so the callbacks stop touching views
     * after the screen is gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /*----------------消息显示部分--------------------*/

    private boolean topFlag = false; //是否查看和新消息连接处往上的消息

    /**
     * info must be non-null because onBindView and init read it straight away.
     */
    public static void startActivity(Activity activity, MsgGroupInfo info, String tenantId) {
        Intent intent = new Intent(activity, MsgListActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, info);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Order matters: inject fills iAppsProvider, and readIntent must run before
        // setMsgGroupInfo and init because both read msgGroupInfo.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        ((MsgListActPresenter) getPresenter()).setMsgGroupInfo(msgGroupInfo);

        // init creates msgListAdapter, so the long-click listener can only be attached after it.
        init();
        ((MsgListActPresenter) getPresenter()).getGroupMenus(msgGroupInfo);

        msgListAdapter.setOnLongItemClickListener(onLongItemClickListener);

        // Events for other groups are ignored. Delivery on the main thread is needed because
        // onNewMessages touches views.
        compositeDisposable.add(
                RxBus.get().register(
                        NewMessageEvent.class, AndroidSchedulers.mainThread(), new Consumer<NewMessageEvent>() {
                            @Override
                            public void accept(NewMessageEvent event) throws Exception {
                                if (msgGroupInfo.getGroupId().equals(event.getGroupId()))
                                    onNewMessages(event);
                            }
                        }
                )
        );

        // Pass-through pushes are routed to onAcceptPassThroughMessage on the main thread.
        compositeDisposable.add(
                RxBus.get().registerSticky(
                        PassThroughMessage.class, AndroidSchedulers.mainThread(),
                        (Consumer<PassThroughMessage>) this::onAcceptPassThroughMessage
                )
        );

        // Dark status-bar icons are used only when the system is not in dark mode. keyboardEnable
        // lets the layout make room for the soft keyboard.
        ImmersionBar.with(this)
                .statusBarDarkFont(!Utils.isDarkModeStatus(this))
                .keyboardEnable(true)
                .init();

        edtInput.setHorizontallyScrolling(false);//多行模式
        edtInput.setMaxLines(3);//最大显示行数
    }

    @Override
    protected int getPageColor() {
        return R.color.message_page_color;
    }

    /**
     * Two SYSTEM pushes are handled. A recall carries a JSON extra with messageId, which the
     * presenter marks and the visible item redraws. A new-message push triggers a load-more from
     * the last shown message.
     */
    private void onAcceptPassThroughMessage(PassThroughMessage message) {
        if ("SYSTEM".equals(message.getType())
                && "APP_MESSAGE_RECALL".equals(message.getBody())) {
            // With no extra there is no message id to recall.
            if (message.getExtra() == null) {
                return;
            }
            String msg = message.getExtra().toString();
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // optString returns the default instead of throwing when the key is missing.
                msg = jsonObject.optString("messageId", "");
                //第一步：更改这个消息的type和id
                getPresenter().setMessageRevert(msg);
                //第二步：从消息列表中找到这个消息，并且更新数据
                int position = getRevertMsgPosition(msg);
                // A position of -1 means the recalled message is not in the loaded window, so only
                // the presenter's update applies.
                if (position >= 0 && position < messages.size()) {
                    //第三步：告诉适配器数据变化了
                    msgListAdapter.notifyItemChanged(position);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("SYSTEM".equals(message.getType())
                && "APP_NEW_MESSAGE".equals(message.getBody())) {

            LogUtils.e("MsgListActivity", "ssssssdfsdafdsafasd");
            // Passing null is harmless because onLoadMoreListener ignores its parameter.
            onLoadMoreListener(null);
        }
    }

    /**
     * Finds the first message with this id and, as a side effect, sets its in-memory type to
     * REVERT. Returns its index, or -1 if it is absent.
     */
    private int getRevertMsgPosition(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (msgId.equals(messages.get(i).getMessageId())) {
                messages.get(i).setMessageTypeCode(Message.MessageType.REVERT);
                return i;
            }
        }
        return -1;
    }

    /**
     * 接收到新消息
     *
     * @param event
     */
    private void onNewMessages(NewMessageEvent event) {
        // bottomDialog is shown by onMenuMsg while a menu request is pending. An incoming message
        // for this group closes it.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }

        // Requests one message anchored at the new id. The result comes back in onInit, which
        // hands it to onNewMsgAccept whenever the list already has content.
        getPresenter().init("old", 1, msgGroupInfo.getGroupId(), event.getNewMsgId());
    }

    private void readIntent(Intent intent) {
        msgGroupInfo = intent.getParcelableExtra(EXTRA_MSG_GROUP_INFO);
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
    }

    private void init() {
        // The right header icon opens the channel detail screen with request code 3.
        headerBar.setTitle(msgGroupInfo.getGroupName());
        headerBar.setIvRightClickListener(this::onBarRightClickListener);

        //消息适配器
        msgListAdapter = new MsgListAdapter(this, messages, msgGroupInfo, tenantId);
        linearLayoutManager = new LinearLayoutManager(this);
        rcvMsg.setLayoutManager(linearLayoutManager);
        rcvMsg.setAdapter(msgListAdapter);

        //刷新的监听器
        refresh.setOnRefreshListener(this::onRefreshListener);
        refresh.setOnLoadMoreListener(this::onLoadMoreListener);


        // With unread messages, the newest LOAD_NUM are fetched from the network around the latest
        // message, and the result returns in onInit or onInitError. Otherwise the cache is shown.
        if (msgGroupInfo.getUnreadMessageCount() > 0) {
            //如果频道未读消息不为0，则从网络获取最新消息
            getPresenter().init("old", LOAD_NUM, msgGroupInfo.getGroupId(), msgGroupInfo.getLatestMessage().getMessageId());
        } else {
            //从数据库中获取最新的消息
            onInitFromCache();
        }

        // The jump button counts as closed when all unread messages fit in the first page.
        // Example: 25 unread gives toTopClosed false and a label of 15 (25 − 10). The label only
        // matters when the count exceeds LOAD_NUM, which is the case where onInit shows the
        // button.
        toTopClosed = msgGroupInfo.getUnreadMessageCount() <= LOAD_NUM;
        tvNumNewMsg.setText(String.format(Utils.getString(R.string.base_num_new_messages), msgGroupInfo.getUnreadMessageCount() - LOAD_NUM));

        // The scroll listener slides the jump button in and out and hides the new-message tip.
        rcvMsg.addOnScrollListener(onScrollListener);
    }

    /**
     * Request code 3 must match the check in onActivityResult.
     */
    public void onBarRightClickListener(View view) {
        ChannelDetailActivity.startActivityForResult(this, msgGroupInfo, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the subscription state is copied back from the returned group info.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            MsgGroupInfo msgGroupInfo1 = data.getParcelableExtra("groupinfo");
            msgGroupInfo.setSubscribed(msgGroupInfo1.getSubscribed());
        }
    }

    /**
     * Older messages are anchored at the first real message. When item 0 fails isMessage(), item 1
     * is used instead. With no anchor the spinner is stopped so it does not hang.
     */
    private void onRefreshListener(RefreshLayout refreshLayout) {
        String messageId = null;
        if (messages.size() > 0 && messages.get(0).isMessage()) {
            messageId = messages.get(0).getMessageId();
        } else if (messages.size() > 1) {
            messageId = messages.get(1).getMessageId();
        }
        if (messageId != null)
            doRefresh(messageId);
        else
            refresh.finishRefresh();
    }

    private void doRefresh(String messageId) {
        // While paging upward, the jump button is kept from sliding back in. The network is used
        // only if the previous upper page came from the network and no error occurred. The cache
        // path can itself fall back to the network on a hole.
        toTopClosedEnable = false;
        if (refreshFromNet && !netError)
            getPresenter().refresh(LOAD_NUM, msgGroupInfo.getGroupId(), messageId);
        else { //从本地数据库获取刷新的信息
            onRefreshFromCache(messageId, getPresenter().refreshMessagesFromCache(messageId));
        }
    }

    /**
     * The anchor is the last item's id. A null id ends the load-more spinner at once.
     */
    private void onLoadMoreListener(RefreshLayout refreshLayout) {
        String messageId = null;
        if (messages.size() > 0) {
            messageId = messages.get(messages.size() - 1).getMessageId();
        }
        if (messageId != null)
            doLoad(messageId);
        else
            refresh.finishLoadMore();
    }

    private void doLoad(String messageId) {
        // Same source choice as doRefresh, but for newer messages below the window.
        if (loadFromNet && !netError) {
            getPresenter().loadMore(LOAD_NUM, msgGroupInfo.getGroupId(), messageId);
        } else { //从本地数据库获取加载更多的信息
            onLoadFromCache(messageId, getPresenter().loadMessagesFromCache(messageId));
        }
    }

    /**
     * Scrolls to the top, stops the button from sliding back in, hides it, and asks for LOAD_NUM
     * messages around the last-read id. The result arrives in onJumpToTop.
     */
    @OnClick(R2.id.ll_to_top_msg)
    void on2TopUnReadMsg() {
        rcvMsg.smoothScrollToPosition(0);
        toTopClosedEnable = false;
        closeToTop();
        getPresenter().jumpTop(LOAD_NUM, msgGroupInfo.getGroupId(), msgGroupInfo.getLastReadMessageId());

    }

    /*----------------------新消息动画-----------------------*/

    /**
     * 主要作用是为RecyclerView绑定一个滚动的监听器，获取RecyclerView滚动的dx以及dy
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // canScrollVertically(1) false means the list is at its bottom. Only there is the jump
            // button slid in; any other stop slides it out.
            if (!recyclerView.canScrollVertically(1)) {
                showToTop();
            } else {
                closeToTop();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The 10-pixel threshold ignores tiny scrolls. A real scroll toward newer messages
            // hides the tip and resets its count.
            if (dy > 10) {//向下滚动
                if (rltNewMsgNum.getVisibility() == View.VISIBLE)
                    showNewTip(false, 0);
            }
        }
    };

    /**
     * 显示未读消息按钮是否可以执行动画
     */
    private boolean toTopClosedEnable = true;
    /**
     * 显示未读消息是否已关闭
     */
    private boolean toTopClosed = false;

    /**
     * Slides the button off to the right by its own width. The flag stops the animation from
     * repeating while it is already closed.
     */
    private void closeToTop() {
        if (!toTopClosed) {
            toTopClosed = true;
            int x = llToTopMsg.getWidth();
            llToTopMsg.animate().translationX(x).setDuration(400).start();
        }
    }

    /**
     * Slides the button back only when it is closed and sliding is still allowed. on2TopUnReadMsg
     * and doRefresh turn that off.
     */
    private void showToTop() {
        if (toTopClosed && toTopClosedEnable) {
            toTopClosed = false;
            llToTopMsg.animate().translationX(0).setDuration(400).start();
        }
    }

    /**
     * 最后刷新的消息ID，用于当有聊天消息进来并且位置不在最底时则显示新消息通知
     */
    private String latestMessageId = null;

    /**
     * Newest message known to this screen. Before a newer one is saved, updateMessageNewFlag is
     * called on this one in onNewMsgAccept and onTextMsgSend.
     */
    private Message latestMessage = null;

    /**
     * items keeps the option labels of the last long-press, so onOptionsItemClick can map the
     * chosen index back to an action.
     */
    private OnSubItemLongClickListener onLongItemClickListener = new OnSubItemLongClickListener() {
        private String[] items = null;

        /**
         * 点击子项事件
         *
         * @param position
         * @param childPosition
         */
        @Override
        public void onChildClickListener(int position, int childPosition) {
            // UIType 4 link messages and UIType 3 rich-text messages take the URL, title and
            // navigation flag from the child at childPosition. The web page is then opened with
            // the message and tenantId.
            Message message = messages.get(position);
            //判断操作的类型
            String redirectUrl = "";
            String title = "";
            boolean hideNavigation = true;
            if (message.getUIType() == 4) { //链接消息
                //选中的消息旗下有子项时才取子项内容
                if (messages.get(position).getUrlMsgs() != null && messages.get(position).getUrlMsgs().size() > 0) {
                    Message.UrlMsg urlMsg = messages.get(position).getUrlMsgs().get(childPosition);
                    redirectUrl = urlMsg.getRedirectUrll();
                    title = urlMsg.getTitle();
                    // hideNavigation is false only when the flag is explicitly true. null gives
                    // true, false gives true, and true gives false.
                    hideNavigation = urlMsg.getHideNavigation() == null || !urlMsg.getHideNavigation();

                    // Reports the link click to the presenter with the link's own id.
                    getPresenter().clickUrlMsg(urlMsg.getUrlMsgId());
                }
            } else if (message.getUIType() == 3 //富文本消息
                    && messages.get(position).getRtMsgs() != null && messages.get(position).getRtMsgs().size() > 0) {
                Message.RichTextMsg richTextMsg = messages.get(position).getRtMsgs().get(childPosition);
                hideNavigation = richTextMsg.getHideNavigation() == null || !richTextMsg.getHideNavigation();

                redirectUrl = richTextMsg.getRtMsgUrl();
                title = richTextMsg.getTitle();
            }
            WebActivity2.startActivity(MsgListActivity.this, redirectUrl, hideNavigation, title, message, tenantId, message.getSkeletonScreen());
        }

        /**
         * 点击某一项事件
         *
         * @param position
         */
        @Override
        public void onItemClick(int position) {
            // Dispatches on UIType. Type 2 opens the text detail page, types 3 and 4 act as a
            // click on child 0, and type 7 opens the application whose id comes from Utils.de
            // applied to getSubmenuId, passing the content as extra.
            Message message = messages.get(position);
            if (message.getUIType() == 2) { //文本消息
                TextMsgContentActivity.startActivity(MsgListActivity.this, message, tenantId);
            } else if (message.getUIType() == 3 || message.getUIType() == 4) {
                onChildClickListener(position, 0);
            } else if (message.getUIType() == 7) { //应用消息
                String menuId = Utils.de(message.getSubmenuId(), "hipsmsg");
                onMenuApplication(null, menuId, message.getContent());
            }
        }

        /**
         * 长按消息事件
         *
         * @param position
         */
        @Override
        public void onItemLongClick(int position) {
            onChildLongClickListener(position, 0);
        }

        /**
         * 长按消息子项事件
         *
         * @param position
         * @param childPosition
         */
        @Override
        public void onChildLongClickListener(int position, int childPosition) {
            // Saved for onDeleteMsg, which notifies the adapter at this position, and for
            // onMessageCollect, which needs the child index.
            longClickPosition = position;
            longClickChildPosition = childPosition;

            Message message = messages.get(position);

            // Only the permitted actions are offered, so the option index varies between messages.
            // That is why actions are matched by label.
            ArrayList<String> list = new ArrayList<>();
            if (isCopyEnable(message)) {
                list.add(Utils.getString(R.string.base_copy));
            }
            if (isDeleteEnable(message)) {
                list.add(Utils.getString(R.string.base_delete));
            }
            if (isCollectionEnable(message)) {
                list.add(Utils.getString(R.string.base_collect));
            }
            items = list.toArray(new String[list.size()]);

            OptionsPopupDialog.newInstance(MsgListActivity.this, items)
                    .setOptionsPopupDialogListener(
                            (index) -> onOptionsItemClick(index, message)
                    ).show();
        }

        /**
         * 消息是否可复制
         *
         * @param message
         * @return
         */
        private boolean isCopyEnable(Message message) {
            //只有非DM发送的文本能复制
            return message.getUIType() == 2 && !Message.MessageSendType.DM.equals(message.getMessageSendType());
        }

        /**
         * 消息是否可收藏
         *
         * @param message
         * @return
         */
        private boolean isCollectionEnable(Message message) {
            // Examples: a UIType 4 link is always collectable, a DM-sent text message is not, and
            // a rich-text preview is not.
            if (message.getUIType() == 4) {
                return true;
            } else if (message.getUIType() == 2 && !Message.MessageSendType.DM.equals(message.getMessageSendType())) {
                return true;
            } else if (message.getUIType() == 3 && !message.isPreview()) {
                return true;
            }
            return false;
        }

        /**
         * 消息是否可转发
         *
         * @param message
         * @return
         */
        private boolean isForwardEnable(Message message) {
            if (message.getUIType() == 3) {
                return true;
            } else if (message.getUIType() == 4) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 消息是否可删除
         *
         * @param message
         * @return
         */
        private boolean isDeleteEnable(Message message) {
            // Delete is offered for every message.
            return true;
        }

        /**
         * 当选择长按选项的点击事件
         *
         * @param index
         */
        public void onOptionsItemClick(int index, Message message) {
            // Compares the chosen label with the localized strings because the position of each
            // option depends on which checks passed.
            if (items[index].equals(Utils.getString(R.string.base_copy))) {
                onMessageCopy(message);
            } else if (items[index].equals(Utils.getString(R.string.base_delete))) {
                onMessageDelete(message);
            } else if (items[index].equals(Utils.getString(R.string.base_collect))) {
                onMessageCollect(message);
            }
        }
    };

    /**
     * Adapter position of the last long-pressed message. onDeleteMsg relies on it still pointing
     * at the deleted item.
     */
    private int longClickPosition = 0;
    /**
     * 长按事件能转发多条消息 这个是记录长按的子项
     */
    private int longClickChildPosition = 0;

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // With no provider, no maintenance info is returned.
        if (iAppsProvider != null)
            return iAppsProvider.getMaintenanceInfoByMenuId(menuId);
        return null;
    }

    @Override
    protected MsgListActPresenter createPresenter() {
        return new MsgListActPresenter();
    }

    /**
     * 初始化频道信息
     *
     * @param messageList 网络获取的消息
     */
    @Override
    public void onInit(ArrayList<Message> messageList) {
        // An empty or null result changes nothing on screen.
        if (messageList == null || messageList.size() == 0)
            return;

        //列表中已有消息时，作为新消息处理
        if (messages.size() > 0) {

            // Any init result that arrives once the list has content, such as from onNewMessages,
            // is handled as new messages.
            onNewMsgAccept(messageList);

            return;
        }

        //记录最新消息
        latestMessage = messageList.get(messageList.size() - 1);
        //设置频道所有消息状态为已读
        getPresenter().setMessagesRead(msgGroupInfo.getGroupId(), messageList.get(messageList.size() -1).getMessageId());

        //进行顶部未读消息的显隐
        llToTopMsg.setVisibility(msgGroupInfo.getUnreadMessageCount() > LOAD_NUM ? View.VISIBLE : View.GONE);

        //将这部分消息缓存到数据库
        if (getPresenter().isMsgExist(messageList.get(0))) {
            // If the oldest received message is already stored, this page joins the cache and
            // later refreshes read the cache. Otherwise refreshFromNet stays true, and
            // lastMessageOldNoCache keeps this oldest message so onRefresh can clear its old-flag
            // once older messages arrive.
            getPresenter().saveMessages(messageList, false, true);
            refreshFromNet = false;
        } else {
            getPresenter().saveMessages(messageList, true, true);
            lastMessageOldNoCache = messageList.get(0);
            refreshFromNet = true;
        }

        // Newer messages after the first network page are fetched from the network.
        loadFromNet = true;

        // containLastReadMessage may insert the unread divider into messageList before it is
        // copied in.
        messages.clear();
        containLastReadMessage(messageList);
        messages.addAll(messageList);
        rcvMsg.scrollToPosition(msgListAdapter.getItemCount() - 1);
        msgListAdapter.notifyDataSetChanged();

    }

    /**
     * 接收新拉取到的消息
     *
     * @param messageList
     */
    public void onNewMsgAccept(ArrayList<Message> messageList) {
        // Only element 0 is shown and remembered, matching the one-message request in
        // onNewMessages. The previous latest message has its new-flag updated before the save.
        if (latestMessage != null)
            getPresenter().updateMessageNewFlag(latestMessage);
        getPresenter().saveMessages(messageList, false, true);//将全部的消息数据存入数据库

        //记录最新消息
        latestMessage = messageList.get(0);
        //设置频道所有消息状态为已读
        getPresenter().setMessagesRead(msgGroupInfo.getGroupId(), messageList.get(0).getMessageId());

        //如果已经进入空洞
        if (topFlag) { //新消息不自动加入列表，如果要看新消息，则进行重新检索
            // While an older window is shown, the new message is not appended. Its id is
            // remembered for onRltNewMsgNum and the tip count goes up by one.
            latestMessageId = messageList.get(0).getMessageId();
            showNewTip(true, 1);
        } else {
            /*-----消息界面显示消息----*/
            messages.add(messageList.get(0));
            msgListAdapter.notifyItemInserted(messages.size() - 1); //有新的聊天消息,刷新RecycleView
            //判断当前界面是否是在底部
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            // Defaults lazily to the group's latest message id.
            if (latestMessageId == null) {
                latestMessageId = msgGroupInfo.getLatestMessage().getMessageId();
            }

            // findLastVisibleItemPosition still reflects the layout before the insertion. If that
            // item was the previous latest message, the user was at the bottom and the list
            // follows; otherwise the tip is shown.
            if (latestMessageId.equals(messages.get(lastVisiblePosition).getMessageId())) {
                rcvMsg.smoothScrollToPosition(messages.size() - 1);
            } else {
                showNewTip(true, 1);
            }

            // The tracked id moves to the newly appended message for the next bottom check.
            latestMessageId = messages.get(messages.size() - 1).getMessageId();
        }
    }


    /**
     * 新消息界面实现
     */
    @OnClick(R2.id.rlt_new_msg_num)
    public void onRltNewMsgNum() {
        // Hides the tip. Outside an older window it only scrolls down. Inside one it rebuilds the
        // list from the cache, ending at latestMessageId and walking backward while each message's
        // flag is −1.
        showNewTip(false, 0);


        if (!topFlag) {
            rcvMsg.smoothScrollToPosition(messages.size() - 1);
        } else {
            // The last element is taken as the newest. Example: cache [a(flag 0), b(−1), c(−1)]
            // gives c, then b is prepended, then a stops the loop, leaving [b, c].
            ArrayList<Message> messageBottom = getPresenter().refreshMessagesFromCacheIncludeBase(latestMessageId);
            messages.clear();
            messages.add(messageBottom.get(messageBottom.size() - 1));
            for (int i = messageBottom.size() - 2; i >= 0; i--) {
                if (messageBottom.get(i).getFlag() != -1){
                    break;
                }
                messages.add(0,messageBottom.get(i));
            }
            msgListAdapter.notifyDataSetChanged();
            rcvMsg.smoothScrollToPosition(messages.size() - 1);
            topFlag = false;
        }
    }

    /**
     * The count lives in the label text itself and relies on that text holding an integer.
     * Example: "2" with num 1 becomes "3". Hiding resets it to "0".
     */
    private void showNewTip(boolean show, int num) {
        if (show) {
            rltNewMsgNum.setVisibility(View.VISIBLE);
            int lastNum = Integer.valueOf(tvNewMsgNumTip.getText().toString());
            lastNum += num;
            tvNewMsgNumTip.setText(String.valueOf(lastNum));
        } else {
            rltNewMsgNum.setVisibility(View.GONE);
            tvNewMsgNumTip.setText("0");
        }
    }

    @Override
    public void onInitError() {
        // The cache fallback runs only when nothing is on screen. netError then keeps later paging
        // local.
        if (messages.size() == 0) {
            netError = true;
            //从数据库获取第一次显示的消息
            onInitFromCache();
        }
    }

    /**
     * Cached messages up to the group's latest are shown through onRefreshFromCache with a null
     * id, which keeps that path off the network. An empty cache triggers one network init unless
     * an error already occurred.
     */
    public void onInitFromCache() {
        ArrayList<Message> msgs = getPresenter().refreshMessagesFromCacheIncludeBase(msgGroupInfo.getLatestMessage().getMessageId());
        if (msgs.size() > 0) {
            latestMessage = msgs.get(msgs.size() - 1);
            onRefreshFromCache(null, msgs);
        } else {
            if (!netError) //重新从网络获取最新的10条消息
                getPresenter().init("old", LOAD_NUM, msgGroupInfo.getGroupId(), msgGroupInfo.getLatestMessage().getMessageId());
        }
    }

    /**
     * 跳转到以前的未读消息
     *
     * @param messageList
     */
    @Override
    public void onJumpToTop(ArrayList<Message> messageList) {
        // Both directions are re-enabled because the jumped-to window sits in the middle of the
        // history.
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);

        //从网络获取数据并加载进入数据库
        if (messageList.size() > 0 && getPresenter().isMsgExist(messageList.get(messageList.size() - 1))) {
            getPresenter().saveMessages(messageList, true, false);
            loadFromNet = false;
        } else {
            getPresenter().saveMessages(messageList, true, true);
            loadFromNet = true;
        }
        // Messages above the jumped window are not known to be cached, so refreshes start from the
        // network and the oldest message is remembered for its old-flag update.
        refreshFromNet = true;
        if (messageList.size() > 0)
            lastMessageOldNoCache = messageList.get(0);
        messages.clear();
        messages.addAll(messageList);
        //判断上次已读ID是否在list中
        int i = containLastReadMessage(messages);
        linearLayoutManager.scrollToPositionWithOffset(i, 0);
        msgListAdapter.notifyDataSetChanged();

        // The list no longer reaches the latest message. New messages are only counted until
        // arrivedBottom or the tip click clears this flag.
        topFlag = true;

    }

    /**
     * 下拉刷新
     *
     * @param messageList
     */
    @Override
    public void onRefresh(ArrayList<Message> messageList) {
        LogUtils.e(TAG, "=========refresh from net===========");
        // The spinner is stopped first. The previous oldest uncached message then gets its
        // old-flag updated, and the cached check is repeated on the new oldest message, as in
        // onInit.
        refresh.finishRefresh();
        if (messageList.size() > 0) {
            if (lastMessageOldNoCache != null) {
                getPresenter().updateMessageOldFlag(lastMessageOldNoCache);
            }
            if (getPresenter().isMsgExist(messageList.get(0))) {
                getPresenter().saveMessages(messageList, false, false);
                refreshFromNet = false;
            } else {
                getPresenter().saveMessages(messageList, true, false);
                lastMessageOldNoCache = messageList.get(0);
                refreshFromNet = true;
            }

            containLastReadMessage(messageList);
            // Prepends the page. Scrolling to its last item keeps the previous top in view.
            // Example: 10 prepended puts item 9 at the top, with the former first item just below
            // it.
            messages.addAll(0, messageList);
            linearLayoutManager.scrollToPositionWithOffset(messageList.size() - 1, 0);
            msgListAdapter.notifyDataSetChanged();
        }

        // A short page means no older messages remain, so pull-to-refresh is turned off.
        if (messageList.size() < LOAD_NUM) {
            refresh.setEnableRefresh(false);
        }
    }

    private void onRefreshFromCache(String messageId, ArrayList<Message> messageList) {
        LogUtils.e(TAG, "=========refresh from cache===========");
        // A hole is an empty cache result or any flagged message, and it goes to the network when
        // possible. A null messageId, which comes from onInitFromCache, always shows the cache.
        // The flag check runs only for a non-empty list.
        if ((messageList.size() == 0 || messageContainFlag(messageList)) && !netError && messageId != null) { // 有空洞
            getPresenter().refresh(LOAD_NUM, msgGroupInfo.getGroupId(), messageId);
        } else {
            refresh.finishRefresh();
            messages.addAll(0, messageList);
            linearLayoutManager.scrollToPositionWithOffset(messageList.size() - 1, 0);
            msgListAdapter.notifyDataSetChanged();
        }
        // A short cached page sends the next refresh to the network.
        if (messageList.size() < LOAD_NUM) {
            refreshFromNet = true;
        }
    }

    /**
     * A flag of −1 counts as continuous, the same convention onRltNewMsgNum uses. Any value ≥ 0 is
     * treated as a hole and also switches refreshes to the network as a side effect.
     */
    private boolean messageContainFlag(ArrayList<Message> messageList) {
        for (Message message : messageList) {
            if (message.getFlag() >= 0) {
                refreshFromNet = true;
                return true;
            }
        }
        return false;
    }

    /**
     * 检测消息集中是否含有上次已读消息，有则在其后插入分隔项并返回分隔项位置
     */
    private int containLastReadMessage( ArrayList<Message> messageList) {
        // With no unread messages, no divider is inserted and −1 is returned.
        if (msgGroupInfo.getUnreadMessageCount() == 0) {
            return -1;
        }
        for (int i = 0; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            // Inserts a UIType 1 divider after the last-read message, mutating the given list,
            // unless it is the page's final element. Example: [m1, m2(last read), m3] becomes [m1,
            // m2, divider, m3] and returns 2.
            if (msgGroupInfo.getLastReadMessageId().equals(message.getMessageId())
                    && i != messageList.size() - 1) {
                Message dismiss = new Message();
                dismiss.setUIType(1);
                messageList.add(i + 1, dismiss);
                return i + 1;
            }
        }
        return -1;

    }

    /**
     * 上拉加载更多
     *
     * @param messageList
     */
    @Override
    public void onLoadMore(ArrayList<Message> messageList) {
        // Mirrors onRefresh for newer messages. The check uses the newest element, and
        // lastMessageNewNoCache tracks the newest uncached one for its new-flag update.
        LogUtils.e(TAG, "=========load from net===========");
        refresh.finishLoadMore();
        if (messageList.size() > 0) {
            if (lastMessageNewNoCache != null)
                getPresenter().updateMessageNewFlag(lastMessageNewNoCache);
            if (getPresenter().isMsgExist(messageList.get(messageList.size() - 1))) {
                getPresenter().saveMessages(messageList, false, false);
                loadFromNet = false;
            } else {
                getPresenter().saveMessages(messageList, false, true);
                loadFromNet = true;
                lastMessageNewNoCache = messageList.get(messageList.size() - 1);
            }

            messages.addAll(messageList);
            msgListAdapter.notifyDataSetChanged();
        }

        // A short page means the list has reached the newest messages, so load-more is turned off.
        if (messageList.size() < LOAD_NUM)
            refresh.setEnableLoadMore(false);

        // Reaching the latest message clears topFlag, so later new messages append again.
        if (messageList.size() > 0)
            arrivedBottom(messageList.get(messageList.size() - 1));

    }

    /**
     * Same hole rule as onRefreshFromCache but with no null-id guard, because doLoad always passes
     * an id.
     */
    private void onLoadFromCache(String messagesId, ArrayList<Message> messageList) {
        LogUtils.e(TAG, "=========load from cache===========");
        if ((messageList.size() == 0 || messageContainFlag(messageList)) && !netError) { // 有空洞
            getPresenter().loadMore(LOAD_NUM, msgGroupInfo.getGroupId(), messagesId);
        } else {
            refresh.finishLoadMore();
            messages.addAll(messageList);
            msgListAdapter.notifyDataSetChanged();
        }
        //判断是否新消息汇合
        if (messageList.size() > 0)
            arrivedBottom(messageList.get(messageList.size() - 1));
    }

    /**
     * True when the given message is the latest one, in which case topFlag is cleared.
     * latestMessageId defaults to the group's latest message as in onNewMsgAccept.
     */
    private boolean arrivedBottom(Message footMessage) {
        if (latestMessageId == null){
            latestMessageId = msgGroupInfo.getLatestMessage().getMessageId();
        }

        if (footMessage.getMessageId().equals(latestMessageId)) {
            topFlag = false;
            return true;
        }
        return false;
    }

    /**
     * 复制
     */
    private void onMessageCopy(Message message) {
        // Copies the message content as plain text and confirms with a toast.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("channel_message", message.getContent());
        cmb.setPrimaryClip(mClipData);
        Toast(getString(R.string.base_has_copy));
    }


    /**
     * 转发
     */
    private void onMessageForward(Message message) {

        // The forward mode decides the target. CURRENT_ENTERPRISE opens the contact picker for
        // this tenant; anything else opens the general resend screen.
        HRichTextMessage hRichTextMessage = getPresenter().getIMRichMessage(message, longClickChildPosition);
        //跳转到转发页面
        if ("CURRENT_ENTERPRISE".equals(hRichTextMessage.getForward())) {
            //转发到当前企业的联系人
            hRichTextMessage.setTenantId(tenantId);
            ArrayList<MessageType> messageTypeArrayList = new ArrayList<>();
            messageTypeArrayList.add(hRichTextMessage);
            MsgResendContactActivity.startActivity(this, tenantId, messageTypeArrayList);
        } else { //转发到消息界面
            MsgResendActivity.startActivity(this, hRichTextMessage);
        }
    }

    /**
     * 删除
     */
    private void onMessageDelete(Message message) {
        // The result returns in onDeleteMsg.
        getPresenter().deleteMsg(message);
    }

    /**
     * 收藏
     */
    private void onMessageCollect(Message message) {
        // Collects the child chosen in the last long-press.
        getPresenter().collectMessage(message, longClickChildPosition);
    }


    /**
     * 删除消息
     *
     * @param success
     * @param message
     */
    @Override
    public void onDeleteMsg(boolean success, Message message) {
        // On success the message is removed by object equality. The adapter is told about the
        // removal at longClickPosition and the range after it, counted from the list size after
        // removal.
        if (!success) {
            Toast(Utils.getString(R.string.base_delete_failed));
        } else {
            messages.remove(message);
            msgListAdapter.notifyItemRemoved(longClickPosition);
            msgListAdapter.notifyItemRangeChanged(longClickPosition, messages.size() - longClickPosition);
        }
    }

    @Override
    public void onCollectMsg(boolean success, String msg) {
        if (success) {
            // A custom-view toast, vertically centred, built on the application context.
            Toast toast = new Toast(Hippius.getApplicationContext());
            //设置toast的View;
            toast.setView(View.inflate(this, R.layout.base_rich_toast, null));
            //toast显示的位置：居中
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            //Toas显示的时间长短
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // On failure the text supplied by the presenter is shown.
            Toast(msg);
        }
    }

    @Override
    public void onDataError() {
        // The failed request is not identified, so both spinners are stopped. netError then keeps
        // later paging on the cache.
        LogUtils.e(TAG, "===========From Net Error==========");
        netError = true;
        refresh.finishLoadMore();
        refresh.finishRefresh();
    }

    /*-----------------------底部菜单-------------------------*/

    @Override
    public void onMsgGroupMenus(boolean success, GroupMsgMenus groupMsgMenus) {
        // One button is added per top-level menu entry, and only the last has no right separator.
        // Without menus the menu toggle is hidden and the input is shown.
        if (success) {
            llBottomMenu.setVisibility(View.VISIBLE);
            int size = groupMsgMenus.getGroupMenuList().size();
            for (int i = 0; i < size; i++) {
                addMenuButton(groupMsgMenus.getGroupMenuList().get(i), i == size - 1);
            }
        } else {
            ivMenu.setVisibility(View.GONE);
            showInput();
        }
    }

    /**
     * 添加底部Menu一级菜单
     *
     * @param button
     */
    private void addMenuButton(GroupMsgMenus.Button button, boolean isLast) {
        // Inflating against the container gives correct layout params without attaching. The view
        // is added explicitly and carries its button as its tag for the click handler.
        View view = LayoutInflater.from(this).inflate(R.layout.msg_item_group_menu, llMenuContainer, false);
        TextView tvName = view.findViewById(R.id.catl_tv_menu_name);
        view.findViewById(R.id.catl_v_right_bar).setVisibility(isLast ? View.GONE : View.VISIBLE);
        tvName.setText(button.getButtonName());
        view.setTag(button);
        llMenuContainer.addView(view);
        view.setOnClickListener(this::onMenuItemClickListener);

    }


    public void onMenuItemClickListener(View view) {
        GroupMsgMenus.Button button = (GroupMsgMenus.Button) view.getTag();
        onMenuClick(view, button);
    }

    /**
     * 存在二级菜单处理
     */
    private void onMenuParentMenu(View view, GroupMsgMenus.Button button) {
        // Builds a popup of sub-button names sized to the widest one. A null sub-button list
        // yields an empty popup.
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(view);
        List<String> menuName = new ArrayList<>();
        int size = button.getSubButtons() != null ? button.getSubButtons().size() : 0;
        for (int i = 0; i < size; i++) {
            menuName.add(button.getSubButtons().get(i).getButtonName());
        }
        int max = 0;
        for (String name : menuName) {
            TextView textView = (TextView) View.inflate(this, R.layout.msg_item_submenu, null);
            textView.setText(name);
            // measure(0, 0) uses UNSPECIFIED specs, so the text view reports its natural width.
            textView.measure(0, 0);
            // Keeps the larger width seen so far.
            if (max > textView.getMeasuredWidth()) {
            } else {
                max = textView.getMeasuredWidth();
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MsgListActivity.this, R.layout.msg_item_submenu, menuName);
        listPopupWindow.setAdapter(arrayAdapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listPopupWindow.dismiss();
                GroupMsgMenus.Button button1 = button.getSubButtons().get(position);
                onMenuClick(view, button1);
            }
        });
        listPopupWindow.setModal(true);
        listPopupWindow.setContentWidth(max);
        // Centres the popup under the anchor. Example: a 300 px anchor and 200 px content give an
        // offset of 150 − 100 = 50.
        listPopupWindow.setHorizontalOffset(((int) (((float) view.getWidth() / 2) - ((float) max / 2))));
        listPopupWindow.show();
    }

    /**
     * Dispatches on content type. A "menu" type recurses through the popup, and unknown types do
     * nothing.
     */
    private void onMenuClick(View view, GroupMsgMenus.Button button) {
        if ("application".equals(button.getContentType())) {
            onMenuApplication(button, null, null);
        } else if ("click".equals(button.getContentType())) {
            onMenuMsg(button);
        } else if ("menu".equals(button.getContentType())) { //带二级菜单判断
            onMenuParentMenu(view, button);
        } else if ("view".equals(button.getContentType())) {
            onMenuView(button);
        }
    }

    /**
     * The app id comes from the button when one is given, otherwise from id. An unknown id or a
     * missing provider does nothing. extra is attached as the push extra before opening.
     */
    private void onMenuApplication(GroupMsgMenus.Button button, String id, String extra) {
        String appId = null;
        if (button != null) {
            appId = button.getMenuId();
        } else if (id != null) {
            appId = id;
        }
        if (iAppsProvider != null && appId != null) {
            Application application = iAppsProvider.getApplicationById(appId);
            if (application != null) {
                application.setPushExtra(extra);
                openApplication(application);
            }
        }
    }

    private void onMenuMsg(GroupMsgMenus.Button button) {
        // One dialog is created lazily and reused. It stays up until onMenuMsgError, onNewMessages
        // or onDestroy dismisses it.
        if (bottomDialog == null) {
            bottomDialog = DialogBottomGray.newInstance(this);
        }
        bottomDialog.show();
        getPresenter().getMenuMsg(button.getMessageId(), msgGroupInfo.getGroupId());
    }

    @Override
    public void onMenuMsgError() {
        if (bottomDialog != null) bottomDialog.dismiss();
    }

    private void onMenuView(GroupMsgMenus.Button button) {
        // View buttons open their redirect URL in the web page with navigation hidden.
        WebActivity2.startActivity(MsgListActivity.this, button.getRedirectUrl(), true, button.getButtonName(), null, null);
    }

    /*----------------------输入框及输入菜单-----------------------*/

    /**
     * 点击键盘
     *
     * @param view
     */
    @OnClick(R2.id.iv_keyboard)
    void onKeyboardClick(View view) {
        // Slides the menu bar down by 50dp and shows the input when that ends.
        // ViewPropertyAnimator starts on the next frame, so the listener set just after still
        // receives the end. It also keeps its listener for later animations, which is why
        // showInput and the menu callback reset listeners to null.
        llBottomMenu.animate().translationY(Utils.getDimen(R.dimen.dp_50)).setDuration(200).setInterpolator(new AccelerateInterpolator());
        llBottomMenu.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showInput();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 隐藏底部菜单，显示输入框
     */
    private void showInput() {
        // Hides the menu bar and slides the input bar back to its resting position.
        llBottomMenu.setVisibility(View.GONE);
        llBottomInput.animate().translationY(0).setInterpolator(new AccelerateInterpolator()).setDuration(200);
        llBottomInput.animate().setListener(null);
        llBottomInput.setVisibility(View.VISIBLE);
    }

    /**
     * 点击Menu
     *
     * @param view
     */
    @OnClick(R2.id.iv_menu)
    void onMenuClick(View view) {
        // Hides the keyboard, slides the input bar down, then swaps in the menu bar and slides it
        // up, clearing its listener.
        SupportHelper.hideSoftInput(view);
        llBottomInput.animate().translationY(Utils.getDimen(R.dimen.dp_50)).setDuration(200).setInterpolator(new AccelerateInterpolator());
        llBottomInput.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                llBottomInput.setVisibility(View.GONE);
                llBottomMenu.animate().translationY(0).setInterpolator(new AccelerateInterpolator()).setDuration(200);
                llBottomMenu.animate().setListener(null);
                llBottomMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @OnTextChanged(value = R2.id.edt_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        String content = editable.toString();
        // The send button is shown only while the input has text.
        tvSend.setVisibility(StringUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    @OnEditorAction(R2.id.edt_input)
    boolean onMsgSendClick(TextView view, int actionId, KeyEvent event) {
        boolean flag = false;
        // The send action is consumed even with empty input so the keyboard does not act on it.
        // Other actions return false and keep default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String content = edtInput.getText().toString();
            if (!StringUtils.isEmpty(content)) {
                sendTextMsg(content);
            }
            flag = true;
        }
        return flag;
    }

    @OnClick(R2.id.tv_send)
    void onSendText(View view) {
        String content = edtInput.getText().toString();
        if (!StringUtils.isEmpty(content)) {
            sendTextMsg(content);
        }
    }

    private void sendTextMsg(String content) {
        // The field is cleared before the request. The result arrives in onTextMsgSend.
        edtInput.setText("");
        getPresenter().sendTextMsg(content, msgGroupInfo.getGroupId());
    }

    @Override
    public void onTextMsgSend(boolean success, Message message) {
        if (!success) {
            // On failure the returned message carries the error text.
            Toast(message.getMessage());
        } else {
            // On success the group is marked read up to the sent message, which is then appended,
            // scrolled to and saved.
            getPresenter().setMessagesRead(msgGroupInfo.getGroupId(), message.getMessageId());
            //数据添加到messages中

            messages.add(message);
            msgListAdapter.notifyItemInserted(messages.size() - 1);
            scrollToBottom();
            //数据缓存到数据库中

            ArrayList<Message> messageList = new ArrayList<>();
            messageList.add(message);

            //如果在发消息之前通过socket收到消息：
            if (latestMessage != null)
                getPresenter().updateMessageNewFlag(latestMessage);
            getPresenter().saveMessages(messageList, false, true);

            //记录最新消息
            latestMessage = messageList.get(0);
            // Updating the tracked ids lets the bottom check in onNewMsgAccept compare against the
            // sent message. The sticky event then tells other screens to refresh.
            latestMessageId = message.getMessageId();
            //发送事件通知其他界面进行数据的更新
            RxBus.get().postSticky(new MessageUpdateEvent());
        }
    }

    @OnTouch(R2.id.edt_input)
    boolean onTouchEvent(View view, MotionEvent motionEvent) {
        // Returning false lets the EditText still handle the touch for focus and cursor.
        scrollToBottom();
        return false;
    }

    private void scrollToBottom() {
        // The handler runs on this thread's looper, the main one here, after 500 ms. The item
        // count is checked at run time so an empty list is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (msgListAdapter.getItemCount() - 1 >= 0) {
                    rcvMsg.smoothScrollToPosition(msgListAdapter.getItemCount() - 1);
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }

        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
