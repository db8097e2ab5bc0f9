/*
 * Runs paged contact and unit searches for a search activity and keeps the user's recent search
 * terms. search resets both page counters and, for type 0 or 1, requests the first page of
 * employees; loadMore advances the employee page and fetches it; searchUnit requests units at
 * pageUnit. MULTI_TENANT selects between two endpoint families, and results and errors reach the
 * view on the main thread with the loadmore flag, so it can replace or append. History is stored
 * per user in SPConfig as one string joined with "&0&".
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.activity.IContactSearchActivity;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

public class ContactSearchActPresenter extends BasePresenter<IContactSearchActivity> {

    /**
     * 10 for full-text search. setType raises it to 20 for any other type and never lowers it
     * back.
     */
    private int PAGE_SIZE = 10;
    /**
     * Employee page index, starting at 0 and reset by search; pageUnit is the separate index for
     * unit searches.
     */
    private int page = 0;
    private int pageUnit = 0;

    ApiService apiService ;
    private int type;// 0 全文搜索 1 个人搜索(同全文搜索) 2 单位搜索
    private String userId;

    public ContactSearchActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);

        userId = SPConfig.getString("sp_userid", "");
    }

    /**
     * Call this before searching: the type decides whether search sends a request at all, and
     * PAGE_SIZE is read when each request is built.
     */
    public void setType(int type) {
        this.type = type;
        if (type != 0) {
            PAGE_SIZE = 20;
        }
    }

    public void search(String keyword) {
        page = 0;
        pageUnit = 0;
        // For type 2, nothing is sent here; unit searches go through searchUnit directly.
        if (type == 0 || type == 1) {
            search(keyword, false);
        }
    }

    public void loadMore(String keyword) {
        page ++;
        search(keyword, true);
    }

    private void search(String keyword, boolean loadmore) {
        Observable<ContactSearch<ContactSearch.Employee>> searchObservable = Constants.MULTI_TENANT ?
                apiService.searchContact(keyword, page, PAGE_SIZE) :
                apiService.searchContactOrg(keyword, page, PAGE_SIZE);
        searchObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ContactSearch<ContactSearch.Employee> contactSearch) ->
                                onContactSearch(contactSearch, keyword, loadmore),
                        (Throwable e) -> onContactSearchError(e, loadmore));
    }


    private void onContactSearch(ContactSearch<ContactSearch.Employee> contactSearch, String keyword, boolean loadmore) {
        if (contactSearch != null) {
            getView().onContactSearch(true, contactSearch, keyword, "", loadmore);
        } else {
            getView().onContactSearch(false, null, null, contactSearch.getMessage(), loadmore);
        }
    }

    private void onContactSearchError(Throwable e, boolean loadmore) {
        // Undoes the increment made by loadMore so a retry asks for the same page; page is never
        // taken below 0.
        if (loadmore && page > 0) page--;
        String[] error = getError(e);
        getView().onContactSearch(false, null, null, error[1], loadmore);
    }

    /**
     * Sends pageUnit as it stands; only search resets it, and nothing here advances it.
     */
    public void searchUnit(String keyword, boolean loadmore) {
        Observable<ContactSearch<ContactSearch.Unit>> searchObservable = Constants.MULTI_TENANT ?
                apiService.searchUnit(keyword, pageUnit, PAGE_SIZE) :
                apiService.searchUnitOrg(keyword, pageUnit, PAGE_SIZE);

        searchObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ContactSearch<ContactSearch.Unit> unitSearch) ->
                        onUnitSearch(unitSearch, keyword, loadmore),
                        (Throwable e) -> onUnitSearchError(e, loadmore));
    }

    private void onUnitSearch(ContactSearch<ContactSearch.Unit> unitSearch, String keyword, boolean loadmore) {
        if (unitSearch != null) {
            getView().onUnitSearch(true, unitSearch, keyword, "", loadmore);
        } else {
            getView().onContactSearch(false, null, null, unitSearch.getMessage(), loadmore);
        }
    }

    private void onUnitSearchError(Throwable e, boolean loadmore) {
        String[] error = getError(e);
        getView().onContactSearch(false, null, null, error[1], loadmore);
    }

    /**
     * Moves the term to the front of the history, drops a duplicate and caps the list at 10. For
     * example, [a, b, c] plus "b" gives [b, a, c].
     */
    public void putHistorySearch(ArrayList<String> historySearch, String searchStr) {
        if (StringUtils.isEmpty(searchStr)) return;

        for(String hs : historySearch) {
            if (searchStr.equals(hs)) {
                // The break right after removing ends the for-each loop, so the iterator is not
                // used again on the modified list.
                historySearch.remove(hs);
                break;
            }
        }
        historySearch.add(0, searchStr);

        // At most one entry is added per call, so dropping a single last entry keeps the size at
        // 10.
        if (historySearch.size() > 10) {
            historySearch.remove(historySearch.size() - 1);
        }

        String keys = "";
        for(String hs : historySearch) {
            // Each term is followed by the separator, so the stored string ends with "&0&"; split
            // drops the trailing empty string when reading it back.
            keys += hs + "&0&";
        }
        SPConfig.putString("sp_contact_search_keys" + userId, keys);
    }

    public ArrayList<String> getHistorySearch() {
        ArrayList<String> historySearch = new ArrayList<>();
        String keys = SPConfig.getString("sp_contact_search_keys" + userId, "");

        String[] keysArr = keys.split("&0&");
        // Splitting "" yields one empty string, and this check keeps an empty history empty.
        if (keysArr.length > 0 && keysArr[0].length() > 0) {
            Collections.addAll(historySearch, keysArr);
        }

        return historySearch;
    }

    public void clearHistorySearch(ArrayList<String> historySearch) {
        historySearch.clear();
        SPConfig.putString("sp_contact_search_keys" + userId, "");
    }

    public void loadMoreUnit(String keyword) {
    }

}
