/*
 * Callbacks for paged message search: the results with their page number and search text, or the
 * failed page with its message.
 */
package com.lorreno.message.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Message;

import java.util.ArrayList;

public interface IChannelMsgSearchActivity extends IBaseActivity {

    void onMessages(ArrayList<Message> messages, int pageNum, String content);

    void onMessagesError(int pageNum, String msg);
}
