/*
 * Callbacks that deliver the result of loading one message.
 */
package com.zennomex.mainlibrary.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.mainlibrary.bean.YnjtMessageInfo;

public interface ITextMsgInfoActivity extends IBaseActivity {
    void onMessageInfoSuccess(YnjtMessageInfo info);
    void onMessageInfoError(String msg);
}
