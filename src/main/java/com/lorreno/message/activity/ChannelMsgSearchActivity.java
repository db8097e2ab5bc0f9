/*
 * Searches the messages of one channel, passed in as a parcelable MsgGroupInfo extra, with paged
 * results and load-more. onBindView injects iAppsProvider, reads the extra and calls init, which
 * records the entry time, initialises the presenter with it and the channel id, wires the list and
 * starts an empty-key search. The presenter answers through onMessages or onMessagesError. Tapping
 * a result opens a text page, a web page for rich-text and link messages, or a menu application
 * through iAppsProvider.
 */
package com.lorreno.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.message.R;
import com.lorreno.message.adapter.ChannelMsgListAdapter;
import com.lorreno.message.presenter.ChannelMsgSearchActPresenter;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.webview.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 渠道消息搜索界面
 */
public class ChannelMsgSearchActivity extends BaseAppActivity<ChannelMsgSearchActPresenter, IChannelMsgSearchActivity> implements IChannelMsgSearchActivity {

    private static final String TAG = "ChannelMsgSearchActivit";
    /**
     * Key of the parcelable MsgGroupInfo extra that startActivity sets and readIntent reads.
     */
    public static final String EXTRA_MSG_GROUP_INFO = "msg_group_info";
    @BindView(R.id.catl_search_bar)
    SearchBar searchBar;
    @BindView(R.id.catl_refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.catl_rcv_channel_list)
    RecyclerView rcvChannelList;
    @BindView(R.id.catl_empty_view)
    EmptyView emptyView;
    private ChannelMsgListAdapter mAdapter;
    /**
     * Rows shown by the adapter; onMessages replaces or extends them per page and may end them
     * with a sentinel row whose id is bottom.
     */
    private ArrayList<Message> mData = new ArrayList<>();
    /**
     * Time the screen was set up, formatted as yyyy-MM-dd HH:mm:ss, handed to the presenter
     * together with the group id.
     */
    private String enterTime;
    /**
     * Null when the extra is absent, in which case init skips presenter initialisation.
     */
    private MsgGroupInfo msgGroupInfo;

    /**
     * Filled by ARouter's inject in onBindView; the null checks below handle the case where no
     * provider was found.
     */
    @Autowired
    IAppsProvider iAppsProvider;

    // 上拉加载
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Asks the presenter for the next page; onMessages and onMessagesError stop the
            // load-more animation for any page after the first.
            getPresenter().loadMore();
        }
    };

    /**
     * 启动渠道消息搜索界面
     *
     * @param context      打开渠道消息搜索的发起界面
     * @param msgGroupInfo 渠道MsgGroupInfo
     */
    public static void startActivity(Activity context, MsgGroupInfo msgGroupInfo) {
        Intent intent = new Intent(context, ChannelMsgSearchActivity.class);
        intent.putExtra(EXTRA_MSG_GROUP_INFO, msgGroupInfo);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_channel_search;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection runs first so iAppsProvider is set before any result can be tapped.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        init();
    }

    @Override
    protected int getPageColor() {
        return R.color.app_page_color;
    }

    private void readIntent(Intent intent) {
        msgGroupInfo = intent.getParcelableExtra(EXTRA_MSG_GROUP_INFO);
    }

    private void init() {
        refresh.setEnableRefresh(false);                //是否启用下拉刷新功能
        refresh.setOnLoadMoreListener(onLoadMoreListener);

        enterTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        if (msgGroupInfo != null) {
            getPresenter().init(enterTime, msgGroupInfo.getGroupId());
        }
        mAdapter = new ChannelMsgListAdapter(this, mData);
        rcvChannelList.setLayoutManager(new LinearLayoutManager(this));
        rcvChannelList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::onItemClick);
        // The progress bar shown here is hidden again in onMessages or onMessagesError.
        searchBar.showProgressBar(true);
        // The initial empty-key search lists the channel's messages; if that first page is empty,
        // onMessages hides the search bar and shows the empty view instead.
        getPresenter().search("");
        // 搜索
        searchBar.setCallback(new SearchBar.Callback() {
            @Override
            public void onClick() {

            }

            @Override
            public void onSearch(final String query) {
                // Each new search re-enables load-more, which a short final page of the previous
                // search may have turned off.
                refresh.setEnableLoadMore(true);
                // A query StringUtils treats as empty is sent as an empty string, the same key as
                // the initial search.
                if (StringUtils.isEmpty(query)) {
                    getPresenter().search("");
                } else {
                    getPresenter().search(query);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Dispatches on UI type: 2 opens the text page, 3 and 4 open the first child in a web page, 7
     * launches a menu application, and any other type does nothing.
     */
    public void onItemClick(int position) {
        Message message = mData.get(position);
        // UI类型：2文本，3富文本，4链接，7菜单应用
        if (message.getUIType() == 2) {
            TextMsgContentActivity.startActivity(this, message, msgGroupInfo.getTenantId());
        } else if (message.getUIType() == 3 ||
                message.getUIType() == 4) {
            onChildClickListener(position, 0);
        } else if (message.getUIType() == 7) {
            onMenuApplication(message.getSubmenuId(), message.getContent());
        }
    }

    private void onMenuApplication(String appId, String pushParam) {
        Application application = null;
        // Returns without action when the provider or app id is missing, or when the provider has
        // no application for that id.
        if (iAppsProvider != null && appId != null) {
            application = iAppsProvider.getApplicationById(appId);
        } else {
            return;
        }

        if (application == null) {
            return;
        }

        // The message content becomes the application's push extra before it is opened.
        application.setPushExtra(pushParam);
        openApplication(application);
    }

    /**
     * Resolves the URL, title and navigation flag of one child of a link (4) or rich-text (3)
     * message and opens it in WebActivity. If the child list is null or empty, or the type is
     * neither, the page still opens with an empty URL and title and with navigation shown.
     */
    public void onChildClickListener(int parentPosition, int childPosition) {
        String title = "";
        String chatHistoryUrl = "";
        Message message = mData.get(parentPosition);
        boolean showNavigation = true;
        if (message.getUIType() == 4) {
            if (mData.get(parentPosition).getUrlMsgs() != null && mData.get(parentPosition).getUrlMsgs().size() > 0) {
                Message.UrlMsg urlMsg = mData.get(parentPosition).getUrlMsgs().get(childPosition);
                chatHistoryUrl = urlMsg.getRedirectUrll();
                title = urlMsg.getTitle();
                // Navigation is hidden only on an explicit true; null or false keeps it.
                if (urlMsg.getHideNavigation() != null && urlMsg.getHideNavigation()) {
                    showNavigation = false;
                }
                // Only link children report the click to the presenter; rich-text children do not.
                getPresenter().clickUrlMsg(urlMsg.getUrlMsgId());
            }
        } else if (message.getUIType() == 3) {
            if (mData.get(parentPosition).getRtMsgs() != null && mData.get(parentPosition).getRtMsgs().size() > 0) {
                Message.RichTextMsg richTextMsg = mData.get(parentPosition).getRtMsgs().get(childPosition);
                chatHistoryUrl = richTextMsg.getRtMsgUrl();
                title = richTextMsg.getTitle();
                if (richTextMsg.getHideNavigation() != null && richTextMsg.getHideNavigation()) {
                    showNavigation = false;
                }
            }
        }
        WebActivity.startActivity(this, chatHistoryUrl, showNavigation, title, message, msgGroupInfo.getTenantId(), message.getSkeletonScreen());
    }

    @Override
    public void onMessages(ArrayList<Message> messages, int pageIndex, String searchKey) {
        // Any response hides the progress bar that the search showed.
        searchBar.showProgressBar(false);
        // An empty key with no results on the first page means the channel has no messages at all,
        // so the search bar is hidden and the empty view shown.
        if (StringUtils.isEmpty(searchKey) && pageIndex == 0 && messages.size() == 0) {
            searchBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Drops results whose key no longer matches the search bar text, so a slow reply to an
        // older query cannot overwrite newer results; a null key skips this check.
        if (searchKey != null && !searchKey.equals(searchBar.getSearchText())) {
            return;
        }
        // Page 0 replaces the list; later pages append and stop the load-more animation.
        if (pageIndex == 0) {
            mData.clear();
            mData.addAll(messages);
        } else {
            refresh.finishLoadMore();
            mData.addAll(messages);
        }
        // 不足一页时表示已到底部
        if (messages.size() < 15) {
            refresh.setEnableLoadMore(false);
            Message message = new Message();
            message.setMessageId("bottom");
            mData.add(message);
        }
        // The adapter receives the search key along with the change notification.
        mAdapter.notifyDataSetChanged(searchKey);
    }

    @Override
    public void onMessagesError(int pageIndex, String msg) {
        searchBar.showProgressBar(false);
        // Only failures of later pages stop the load-more animation; the rows already shown stay
        // as they are.
        if (pageIndex != 0) {
            refresh.finishLoadMore();
        }
        Toast(msg);
    }

    @Override
    protected ChannelMsgSearchActPresenter createPresenter() {
        return new ChannelMsgSearchActPresenter();
    }

    @Override
    protected IChannelMsgSearchActivity createView() {
        return this;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Without a provider no maintenance info is returned.
        if (iAppsProvider != null) {
            return iAppsProvider.getMaintenanceInfoByMenuId(menuId);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to Callback first and then delegates to the base class.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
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
