package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

/**
 * A page of a conversation's history for key; errorMessage is set when it failed.
 */
public interface IConHistoryActivity extends IBaseActivity {

    void onMsgList(boolean isSuccess, ArrayList<SearchMessage> messages, String errorMessage, boolean isLoadMore, String key);
}
