/*
 * Searches groups by keyword, twenty per page, and gives the view search rows for each page.
 * search sets the key and page 0, and loadMore asks for the next page. Replies and errors are both
 * dropped when their key is no longer current. A current error rolls back a failed load-more page
 * and reports an empty list. A fresh search puts a divider before its rows, while load-more rows
 * come without one so they can be appended.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.fragment.IGroupSearchFragment;
import com.lorreno.message.net.ApiService;
import com.zennomex.baselibrary.bean.GroupSearch;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class GroupSearchFragPresenter extends BasePresenter<IGroupSearchFragment> {
    private String currentKey;
    private int page = 0;
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<GroupSearch> groups = new ArrayList<>();
    private ApiService apiService;

    public GroupSearchFragPresenter(){
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String key) {
        this.currentKey = key;
        page = 0;
        searchGroup(false);
    }

    public void loadMore() {
        page++;
        searchGroup(true);
    }
    //查询群组
    private void searchGroup(boolean isLoadMore) {
        // The key is captured at call time, so the callbacks can tell whether their search is
        // still the current one.
        String key = currentKey;
        apiService.searchGroup(key,page,20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        searchs -> onGroupSearch(searchs,key,isLoadMore),
                        throwable -> onGroupSearchError(throwable,key,isLoadMore)
                );
    }

    private void onGroupSearch(ArrayList<GroupSearch> list, String key, boolean isLoadMore) {
        if (!currentKey.equals(key))
            return;
        // Each page replaces the previous contents rather than adding to them.
        this.groups.clear();
        this.groups.addAll(list);

        onResult(key,isLoadMore);
    }

    private void onGroupSearchError(Throwable throwable, String key, boolean isLoadMore) {
        if (!currentKey.equals(key))
            return;
        // Stepping the page back means the next loadMore asks again for the page that failed; the
        // page > 0 guard keeps it at zero or above.
        if (isLoadMore && page > 0)
            page--;
        groups.clear();
        onResult(key,isLoadMore);
    }

//展示结果
    private void onResult(String key, boolean isLoadMore) {
        searchModels.clear();
        // With no groups the view gets an empty list and no divider.
        if (groups != null && groups.size() > 0){
            if (!isLoadMore) {
                searchModels.add(SearchModel.createDivider());
            }
            for (GroupSearch group : groups) {
                SearchModel searchModel = SearchModel.createGroup(group);
                searchModels.add(searchModel);
            }
        }

        getView().onSearchResult(searchModels,key,isLoadMore);
    }
}
