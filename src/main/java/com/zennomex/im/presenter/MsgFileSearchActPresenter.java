/*
 * Loads a conversation's file and link results page by page and inserts a year header row whenever
 * the year differs from the previous row, across pages too. initFileList resets the paging state
 * and starts a new generation, and loadMore continues from there. page, total, lastYear and
 * generation are shared by every answer, and each answer is checked against them before it is
 * used.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.activity.IMsgFileSearchActivity;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;
import java.util.Calendar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pages through a conversation's files and links, with a header row before each year.
 */
public class MsgFileSearchActPresenter extends BasePresenter<IMsgFileSearchActivity> {

    private static final int SIZE = 20;
    private final ApiService apiService;
    private int page;
    private int total;
    private String lastYear;
    /**
     * Bumped by each initFileList; answers from an older generation are dropped.
     */
    private int generation;

    public MsgFileSearchActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void initFileList(String targetId, int type, String query) {
        page = 0;
        total = 0;
        lastYear = null;
        generation++;
        load(targetId, type, query);
    }

    public void loadMore(String targetId, int type, String query) {
        // An empty or null query is sent as null.
        load(targetId, type, query == null || query.isEmpty() ? null : query);
    }

    private void load(String targetId, int type, String query) {
        int asked = page;
        int gen = generation;
        apiService.searchFiles(targetId, type, query, asked, SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Drops stale answers. If two loadMore calls both ask for page 1, the first
                    // answer moves page to 2, so the second answer, with asked 1, is ignored. Any
                    // answer requested before the latest initFileList is ignored too.
                    if (asked != page || gen != generation) return;
                    page++;
                    // total counts messages only, not the header rows added below, and is sent to
                    // the view as text.
                    total += list.size();
                    ArrayList<SearchMessage> rows = new ArrayList<>();
                    Calendar calendar = Calendar.getInstance();
                    for (SearchMessage message : list) {
                        // The year comes from the message timestamp in the device's default time
                        // zone.
                        calendar.setTimeInMillis(message.getImTimeStamp());
                        String year = String.valueOf(calendar.get(Calendar.YEAR));
                        // lastYear survives between pages: if one page ends in year Y and the next
                        // starts in Y, no second header for Y is added.
                        if (!year.equals(lastYear)) {
                            rows.add(SearchMessage.year(year));
                            lastYear = year;
                        }
                        rows.add(message);
                    }
                    if (getView() != null) getView().onMsgList(true, rows, String.valueOf(total), query);
                }, throwable -> {
                    // A failure does not advance page, so the next loadMore asks for the same page
                    // again. The view gets an empty list and the unchanged total.
                    if (getView() != null) getView().onMsgList(false, new ArrayList<>(), String.valueOf(total), query);
                });
    }
}
