/*
 * Runs four searches for one key in parallel (colleagues, chat groups, chat records and subscribed
 * channels) and merges their first hits into one list for the view. Each source is mapped on its
 * own into a section by section(). quiet turns a failing source into an empty section before zip,
 * so one failure does not drop the others. The merged list reaches the view on the main thread,
 * and only while a view is attached.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.R;
import com.lorreno.message.adapter.MsgSearchPagerAdapter;
import com.lorreno.message.fragment.IAllSearchFragment;
import com.lorreno.message.net.ApiService;
import com.lorreno.message.utils.MsgGroupStore;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The first page of the message search: the first hits of colleagues, chat groups, chat records
 * and channels at once, each section under its title and, when it has more hits, a row leading
 * to its own page. A section that fails shows nothing.
 */
public class AllSearchFragPresenter extends BasePresenter<IAllSearchFragment> {
    /**
     * Caps the hit rows per section. With 3, a section has at most five rows: a divider, three
     * hits and a more row.
     */
    private static final int SHOWN = 3;

    private ApiService apiService;
    private com.zennomex.baselibrary.net.ApiService baseApiService;

    public AllSearchFragPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
        this.baseApiService = RetrofitClient.getInstance().getService(com.zennomex.baselibrary.net.ApiService.class);
    }

    public void searchAll(String key) {
        // One more than shown tells whether the section has more.
        Observable<ArrayList<SearchModel>> contacts = baseApiService.searchContact(key, 0, SHOWN + 1, null)
                .map(page -> {
                    ArrayList<SearchModel> rows = new ArrayList<>();
                    // A null page content counts as no hits, so section() drops the whole section.
                    List<ContactSearch.Employee> content = page.getContent() != null ? page.getContent() : new ArrayList<>();
                    for (int i = 0; i < content.size() && i < SHOWN; i++) {
                        rows.add(SearchModel.createEmployee(content.get(i)));
                    }
                    // More is judged on the larger of the reported total and the rows returned. A
                    // total of 10 shows the row, and so do four returned rows when the total reads
                    // 0.
                    return section(rows, R.string.msg_search_contact, MsgSearchPagerAdapter.TYPE_CONTACT,
                            Math.max(page.getTotalElements(), content.size()) > SHOWN);
                });
        Observable<ArrayList<SearchModel>> groups = apiService.searchGroup(key, 0, SHOWN + 1)
                .map(list -> {
                    ArrayList<SearchModel> rows = new ArrayList<>();
                    for (int i = 0; i < list.size() && i < SHOWN; i++) {
                        rows.add(SearchModel.createGroup(list.get(i)));
                    }
                    // Group and record searches return plain lists, so more depends only on
                    // whether a fourth item came back.
                    return section(rows, R.string.msg_search_group, MsgSearchPagerAdapter.TYPE_GROUP, list.size() > SHOWN);
                });
        Observable<ArrayList<SearchModel>> records = apiService.searchMsg(key, 0, SHOWN + 1)
                .map(list -> {
                    ArrayList<SearchModel> rows = new ArrayList<>();
                    for (int i = 0; i < list.size() && i < SHOWN; i++) {
                        rows.add(SearchModel.createMsgs(list.get(i)));
                    }
                    return section(rows, R.string.msg_search_im, MsgSearchPagerAdapter.TYPE_IM, list.size() > SHOWN);
                });
        // Channels arrive grouped by letter and are flattened in the map's iteration order. Only
        // the first three are shown, but the count of all of them decides the more row.
        Observable<ArrayList<SearchModel>> channels = apiService.getSubscribedChannel(key)
                .map(letters -> {
                    ArrayList<MsgGroupInfo> all = new ArrayList<>();
                    for (ArrayList<MsgGroupInfo> infos : letters.values()) {
                        all.addAll(infos);
                    }
                    ArrayList<SearchModel> rows = new ArrayList<>();
                    for (int i = 0; i < all.size() && i < SHOWN; i++) {
                        MsgGroupInfo info = all.get(i);
                        // The id is replaced only when decoding returns a value; otherwise it
                        // stays as sent.
                        String id = Utils.de(info.getGroupId(), "hipsmsg");
                        if (id != null) {
                            info.setGroupId(id);
                        }
                        rows.add(SearchModel.createChannel(info));
                    }
                    return section(rows, R.string.base_channel, MsgSearchPagerAdapter.TYPE_CHANNEL, all.size() > SHOWN);
                });
        // zip waits for all four sections and concatenates them in a fixed order: colleagues,
        // groups, records, channels.
        Observable.zip(quiet(contacts), quiet(groups), quiet(records), quiet(channels),
                (a, b, c, d) -> {
                    ArrayList<SearchModel> all = new ArrayList<>(a);
                    all.addAll(b);
                    all.addAll(c);
                    all.addAll(d);
                    return all;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getView() != null) {
                        getView().onSearchResult(list, key);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onSearchResult(new ArrayList<>(), key);
                    }
                });
    }

    /**
     * Without this, one failing source would end the zip with its error and no section would be
     * shown.
     */
    private static Observable<ArrayList<SearchModel>> quiet(Observable<ArrayList<SearchModel>> section) {
        return section.onErrorReturnItem(new ArrayList<>());
    }

    /**
     * An empty rows list is returned untouched, so a source with no hits gets neither a title nor
     * a more row.
     */
    private static ArrayList<SearchModel> section(ArrayList<SearchModel> rows, int title, String pageType, boolean more) {
        if (rows.isEmpty()) {
            return rows;
        }
        rows.add(0, SearchModel.createDivider(Utils.getString(title)));
        if (more) {
            rows.add(SearchModel.createMore(pageType));
        }
        return rows;
    }

    public MsgGroupInfo decorateMsgGroup(MsgGroupInfo msgGroupInfo) {
        return MsgGroupStore.decorateMsgGroup(msgGroupInfo);
    }
}
