package com.lorreno.message.presenter;

import com.lorreno.message.activity.IMsgSearchActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The message search history: up to ten keywords, the latest first, kept in preferences as one
 * string with "&0&" after each keyword.
 */
public class MsgSearchActPresenter extends BasePresenter<IMsgSearchActivity> {
    private static final String SP_KEY = "sp_msg_search_keys";
    private static final String SEPARATOR = "&0&";
    private static final int MAX = 10;

    public Collection<String> getHistorySearch() {
        ArrayList<String> keys = new ArrayList<>();
        String[] stored = SPConfig.getString(SP_KEY, "").split(SEPARATOR);
        if (stored.length > 0 && stored[0].length() > 0) {
            Collections.addAll(keys, stored);
        }
        return keys;
    }

    public void clearHistorySearch(ArrayList<String> tags) {
        SPConfig.putString(SP_KEY, "");
    }

    /**
     * Puts keyword first in tags (moving it when it is there already), drops what passes the
     * tenth, and stores the list.
     */
    public void putHistorySearch(ArrayList<String> tags, String keyword) {
        if (StringUtils.isEmpty(keyword) || StringUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();
        tags.remove(keyword);
        tags.add(0, keyword);
        while (tags.size() > MAX) {
            tags.remove(tags.size() - 1);
        }
        StringBuilder stored = new StringBuilder();
        for (String tag : tags) {
            stored.append(tag).append(SEPARATOR);
        }
        SPConfig.putString(SP_KEY, stored.toString());
    }
}
