/*
 * Callbacks a message list screen receives: the initial, refreshed, paged and jump-to-top lists,
 * group menus, and the results of sending, deleting and collecting a message, plus several error
 * signals.
 */
package com.lorreno.message.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.GroupMsgMenus;
import com.zennomex.baselibrary.bean.Message;

import java.util.ArrayList;

public interface IMsgListActivity extends IBaseActivity {

    /*显示数据*/
    void onInit(ArrayList<Message> messageInfos);

    /*刷新*/
    void onRefresh(ArrayList<Message> messageInfos);

    /*加载更多*/
    void onLoadMore(ArrayList<Message> messageInfos);

    void onInitError();

    /*数据获取失败*/
    void onDataError();

    /*置顶*/
    void onJumpToTop(ArrayList<Message> messageInfos);

    /*获取群菜单*/
    void onMsgGroupMenus(boolean status, GroupMsgMenus groupMsgMenus);

    void onTextMsgSend(boolean isSend, Message message);

    /*消息菜单有误*/
    void onMenuMsgError();

    void onDeleteMsg(boolean isDelete, Message message);

    /**
     * Unlike the other results, the collect result carries a String rather than a Message.
     */
    void onCollectMsg(boolean isCollect, String message);
}
