/*
 * Runs a paged contact search, PAGE_SIZE hits per page. search restarts at page 0, and loadMore
 * asks for the next page. Each request cancels the one still running. A failed load-more rolls
 * page back, so the next loadMore asks for the same page again.
 */
package com.zennomex.baselibrary.contact.presenter;

import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.contact.fragment.IContactSearchFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ContactSearchFragPresenter extends BasePresenter<IContactSearchFragment> {

    private static final int PAGE_SIZE = 20;

    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private int page;
    /**
     * The request in flight; replaced on every call.
     */
    private Disposable disposable;

    public void search(String keyword) {
        page = 0;
        search(keyword, false);
    }

    public void loadMore(String keyword) {
        page++;
        search(keyword, true);
    }

    private void search(String keyword, boolean loadMore) {
        // a newer keyword replaces the search still on its way
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Captured so each callback knows which page it answers, even if page moves on later.
        int asked = page;
        disposable = apiService.searchContact(keyword, asked, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // Rolls back only if no newer call has moved page since. A failed load
                            // of page 2 leaves page at 1, so the next loadMore asks for 2 again.
                            if (loadMore && result.isFailed() && page == asked) {
                                page--;
                            }
                            getView().onContactSearch(!result.isFailed(), result, keyword, loadMore,
                                    (asked + 1) * PAGE_SIZE < result.getTotalElements(), result.getMessage());
                        },
                        e -> {
                            if (loadMore && page == asked) {
                                page--;
                            }
                            getView().onContactSearch(false, null, keyword, loadMore, false, getError(e)[1]);
                        });
    }
}
