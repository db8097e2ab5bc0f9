/*
 * Searches chat messages by keyword, twenty per page, and hands the view one page of search rows
 * at a time. search resets to page 0 for a new key, and loadMore asks for the next page. Replies
 * and errors for an outdated key are dropped, so only the newest search reaches the view. A failed
 * load-more steps the page back before an empty list is reported. The divider row is added only on
 * a fresh search, so load-more rows can be appended.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.fragment.IIMSearchFragment;
import com.lorreno.message.net.ApiService;
import com.zennomex.baselibrary.bean.MsgSearch;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class IMSearchFragPresenter extends BasePresenter<IIMSearchFragment> {
    private String currentKey;
    private int page = 0;
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<MsgSearch> imMsgs = new ArrayList<>();
    private ApiService apiService;

    public IMSearchFragPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String key) {
        this.currentKey = key;
        page = 0;
        searchIM(false);
    }

    public void loadMore(){
        page++;
        searchIM(true);
    }

    private void searchIM(boolean moreData) {
        // The key is captured when the request is made and compared with currentKey when the reply
        // arrives.
        final String key = currentKey;
        apiService.searchMsg(key,page,20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> onMsgSearch(list,key,moreData),
                        throwable -> onMsgSearchError(throwable,key,moreData)
                );
    }

    private void onMsgSearch(ArrayList<MsgSearch> list, String key,boolean moreData) {
        if (!currentKey.equals(key))
            return;
        // The list holds only the latest page, and earlier pages live in the view.
        this.imMsgs.clear();
        this.imMsgs.addAll(list);

        onResult(key,moreData);
    }

    private void onMsgSearchError(Throwable throwable, String key, boolean moreData) {
        if (!currentKey.equals(key))
            return;
        // Rolling back the failed page lets the next loadMore retry the same page.
        if (moreData && page > 0)
            page--;
        imMsgs.clear();
        onResult(key,moreData);
    }
//结果
    private void onResult(String key, boolean moreData) {
        searchModels.clear();
        if (imMsgs != null && imMsgs.size() > 0){
            // A fresh search with results starts with a divider; an empty result sends an empty
            // list.
            if (!moreData) {
                searchModels.add(SearchModel.createDivider());
            }
            for (MsgSearch msg : imMsgs) {
                SearchModel searchModel = SearchModel.createMsgs(msg);
                searchModels.add(searchModel);
            }
        }

        getView().onSearchResult(searchModels,key,moreData);
    }
}
