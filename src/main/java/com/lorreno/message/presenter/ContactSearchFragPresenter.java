/*
 * Searches contacts by keyword, twenty per page, and turns the employees on each page into search
 * rows for the view. search records the key and starts at page 0, while loadMore requests the next
 * page; each reply replaces the employee list. A success for a key that is no longer current is
 * dropped. A divider goes before the rows only on a fresh search, so rows from loadMore can be
 * appended to the view's list without one.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.fragment.IContactSearchFragment;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ContactSearchFragPresenter extends BasePresenter<IContactSearchFragment> {
    private String currentKey;
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<ContactSearch.Employee> employees = new ArrayList<>();
    private ApiService apiService;
    /**
     * Zero-based page index; a failed load-more for the current key steps it back.
     */
    int page = 0;

    public ContactSearchFragPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String key) {
        this.currentKey = key;
        page = 0;
        searchContact(false);
    }

    public void loadMore(){
        page++;
        searchContact(true);
    }
    //查询联系人
    public void searchContact(boolean isLoadMore) {
        // The key is captured now, so replies can be checked against the latest search when they
        // arrive.
        String key = currentKey;
        apiService.searchContact(key,page,20,null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        employee -> onContactSearch(employee,key,isLoadMore),
                        throwable -> onContactError(throwable,key,isLoadMore)
                );
    }

    private void onContactError(Throwable throwable, String key,  boolean isLoadMore) {
        // A failure clears the list and reports an empty page for the key; a failed load-more
        // gives its page back so the next load-more asks for it again.
        if (isLoadMore && key != null && key.equals(currentKey) && page > 0)
            page--;
        employees.clear();
        onResult(key, isLoadMore);
    }

    private void onContactSearch(ContactSearch<ContactSearch.Employee> employees, String key, boolean isLoadMore) {
        // A stale reply is ignored; only the newest keyword's results reach the view.
        if (!currentKey.equals(key))
            return;
        this.employees.clear();
        // Each page replaces the list instead of adding to it, so the view receives only the new
        // page.
        this.employees.addAll(employees.getContent());

        onResult(key, isLoadMore);
    }

//展示结果
    private void onResult(String key,  boolean isLoadMore) {
        searchModels.clear();
        // An empty page yields an empty list with no divider, and the view is still called with
        // the key and load-more flag.
        if (employees != null && employees.size() > 0){
            if (!isLoadMore) {
                searchModels.add(SearchModel.createDivider());
            }
            for (ContactSearch.Employee employee : employees) {
                SearchModel searchModel = SearchModel.createEmployee(employee);
                searchModels.add(searchModel);
            }
        }
        getView().onSearchResult(searchModels,key,isLoadMore);
    }
}
