/*
 * Lists the file messages of one conversation, narrows them by the search bar text, loads further
 * pages on scroll, and opens a tapped file. The presenter fetches pages and calls back onMsgList,
 * which drops any result whose query no longer matches the search bar. Tapping an item reads a
 * "url" field from the message's JSON content and builds a redirect download address that carries
 * the access token. If FileUtils already has a local copy for that exact address, the copy is
 * opened. Otherwise the file is downloaded into the external cache dir behind a progress dialog,
 * opened, and recorded so the next tap opens it directly.
 */
package com.zennomex.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.FileLinkAdapter;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.presenter.MsgFileSearchActPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFileSearchActivity extends BaseActivity<MsgFileSearchActPresenter, IMsgFileSearchActivity> implements IMsgFileSearchActivity {

    /**
     * Intent extra keys shared by startActivity and readIntent; both sides must use the same
     * strings.
     */
    public static String EXTRA_TARGET_ID = "extra_target_id";
    public static String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    private static final String TAG = "MsgFileSearchActivity";

    @BindView(R2.id.searchBar)
    SearchBar searchBar;

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R2.id.rcvList)
    RecyclerView rcvList;

    private String targetId;
    private int conversationType;
    private FileLinkAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and filled in place rather than
     * replaced.
     */
    private ArrayList<SearchMessage> mData= new ArrayList<>();

    private ProgressDialog progressDialog;

    @BindView(R2.id.emptyView)
    EmptyView emptyView;

    private SearchBar.Callback callback = new SearchBar.Callback() {
        @Override
        public void onSearch(String query) {

            // The old results are cleared before the new request, so they don't stay on screen
            // while the new search loads.
            mData.clear();
            mAdapter.notifyDataSetChanged();

            // An empty query is sent as null, which matches the initial load. It also makes
            // onMsgList skip its staleness check.
            if (StringUtils.isEmpty(query)){
                getPresenter().initFileList(targetId, conversationType, null);
            }else getPresenter().initFileList(targetId, conversationType, query);
        }

        @Override
        public void onCancel() {
            onBackPressedSupport();
        }

        @Override
        public void onClick() {

        }
    };

    public static void startActivity(Context activity, String targetId, int conversationType) {
        Intent intent = new Intent(activity, MsgFileSearchActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_file_search;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        readIntent(getIntent());
        init();
        getPresenter().initFileList(targetId, conversationType, null);
    }

    private void init(){

        // Pull-to-refresh is off. Only load-more paging is used, and it passes the current search
        // text to the presenter.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        mAdapter = new FileLinkAdapter(MsgFileSearchActivity.this, mData);
        mAdapter.setOnItemClickListener(position -> onItemClick(position));
        rcvList.setLayoutManager(new LinearLayoutManager(MsgFileSearchActivity.this));
        rcvList.setAdapter(mAdapter);

        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));

        searchBar.setCallback(callback);
    }

    private void onItemClick(int position) {

        // The content must be JSON with a "url" key. Malformed JSON or a missing key throws
        // JSONException, which is only printed, so the tap does nothing.
        String content = mData.get(position).getContent();
        try {

            JSONObject jsonObject = new JSONObject(content);
            String url = jsonObject.getString("url");
            open(url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void open(String file){
        if (StringUtils.isEmpty(file)) return;

        // Uri.encode escapes the file URL so its own '?' or '&' can't split the outer query
        // string. The full address is also the key for the local-path lookup and record.
        String uri = "https://im-server.example:9443/".concat("hfle/v1/files/redirect-url?bucketName=").concat("hipsimfile")
                .concat("&access_token=").concat(Hippius.getAccessToken())
                .concat("&url=").concat(Uri.encode(file));

        String path = null;
        // The lookup uses the whole address, token included. A different access token gives a
        // different address, so a copy saved under the old token is not found.
        if ((path = FileUtils.getLocalPath(uri)) != null){
            OpenFileUtil.openFileByPath(this, path);
            return;
        }

        // A new dialog is created for each download and replaces the field. Callbacks update
        // whichever dialog the field holds at that moment.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        RetrofitDownload2Client.getInstance().downloadFile(uri, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onProgress(String key, int progress) {
                // key 是带 access_token 的下载地址，不写入日志
                LogUtils.e(TAG, "progress:::" + progress);
                progressDialog.setProgress(progress);
            }

            @Override
            public void onCompleted(String key, String path) {
                // Dismissed before opening, so the dialog doesn't sit over the viewer that opens
                // the file.
                progressDialog.dismiss();
                OpenFileUtil.openFileByPath(MsgFileSearchActivity.this, path);
                LogUtils.e(TAG, path);
                // Maps the download address to the saved path, so a later tap with the same
                // address takes the early-return branch above.
                FileUtils.addLocalPath(key, path);
            }

            @Override
            public void onError(String key, String error) {
                LogUtils.e(TAG, "error:::" + error);
                // On failure the dialog closes and nothing is opened or recorded.
                progressDialog.dismiss();
            }

            @Override
            public void onPause(String key) {

            }
        });
    }

    private void onLoadMore(RefreshLayout refreshLayout) {

        getPresenter().loadMore(targetId, conversationType, searchBar.getSearchText());
    }

    private void readIntent(Intent intent) {
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        // When the extra is missing, the conversation type falls back to 2.
        conversationType = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, 2);
    }

    @Override
    protected MsgFileSearchActPresenter createPresenter() {
        return new MsgFileSearchActPresenter();
    }

    @Override
    protected IMsgFileSearchActivity createView() {
        return this;
    }

    @Override
    public void onMsgList(boolean isFirst, ArrayList<SearchMessage> data, String totalCount, String query) {

        // Called before the staleness check, so the load-more footer stops even when the result is
        // discarded.
        refreshLayout.finishLoadMore();

        // Example: the user searches "a", then changes the text to "ab". When the reply for "a"
        // arrives, it no longer matches and is ignored. A null query always passes this check.
        if (query != null && !query.equals(searchBar.getSearchText())) return;

        if (isFirst) {
            mData.addAll(data);
            mAdapter.notifyDataSetChanged(query);
        }

        // The empty view is shown only when the list holds no rows after this update.
        emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
    }

}
