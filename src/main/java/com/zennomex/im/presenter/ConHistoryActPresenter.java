/*
 * Runs a keyword search over one conversation's messages a page at a time. search starts again
 * from page 0, and loadMore asks for the next page; both go through request. The page counter is
 * the only state shared between calls.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IConHistoryActivity;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches one conversation's history, 20 messages a page. Each answer names the key it is for.
 */
public class ConHistoryActPresenter extends BasePresenter<IConHistoryActivity> {
    private static final int SIZE = 20;

    private ApiService apiService;
    private int page;

    public ConHistoryActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String targetId, int type, String key) {
        page = 0;
        request(targetId, type, key, false);
    }

    public void loadMore(String targetId, int type, String key) {
        page++;
        request(targetId, type, key, true);
    }

    private void request(String targetId, int type, String key, boolean isLoadMore) {
        // The page is captured when the request is sent, so the failure handler can tell whether
        // another call has moved the counter since.
        final int requested = page;
        apiService.searchHistory(targetId, type, key, requested, SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getView() != null) {
                        getView().onMsgList(true, list, null, isLoadMore, key);
                    }
                }, throwable -> {
                    // A failed load-more gives its page back only if nothing moved the counter
                    // meanwhile. For example, loadMore from 1 asks for page 2 and fails, so the
                    // counter returns to 1 and the next loadMore asks for 2 again. If search reset
                    // the counter to 0 in between, 2 is not 0 and the counter stays 0.
                    if (isLoadMore && page == requested) {
                        page--;
                    }
                    if (getView() != null) {
                        getView().onMsgList(false, null, getError(throwable)[1], isLoadMore, key);
                    }
                });
    }
}
