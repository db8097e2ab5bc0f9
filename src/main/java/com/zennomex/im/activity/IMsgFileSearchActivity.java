package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

/**
 * A page of a conversation's files and links for query (null: all): isSuccess with the rows to
 * add (year headers included), the total so far.
 */
public interface IMsgFileSearchActivity extends IBaseActivity {

    void onMsgList(boolean isSuccess, ArrayList<SearchMessage> data, String totalCount, String query);
}
