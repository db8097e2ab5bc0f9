/*
 * Runs a paged keyword search over one channel's message history and hands each page to the view.
 * init puts the enter date and the plain group id on a shared PageSearch request object. search
 * resets that object to page 0 with a new keyword, and loadMore moves it to the next page; both
 * then go through queryMessages. Each reply has its ids rewritten with Utils.de, and rich-text and
 * URL messages holding several items are expanded into extra rows. The list then goes to the view
 * together with the request type and keyword. The page counter and PageSearch are shared by every
 * call, so init has to run before the first search.
 */
package com.lorreno.message.presenter;

import com.lorreno.message.activity.IChannelMsgSearchActivity;
import com.lorreno.message.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.dto.PageSearch;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChannelMsgSearchActPresenter extends BasePresenter<IChannelMsgSearchActivity> {
    private static final String TAG = "ChannelMsgSearchActPres";
    /**
     * SEARCH and LOAD_MORE are passed back to the view with every result or error, so it can tell
     * a fresh list from rows to append; LOAD_NUM is the page size, set once on the request in the
     * constructor.
     */
    public static final int SEARCH = 0;
    public static final int LOAD_MORE = 1;
    public static final int LOAD_NUM = 15;

    /**
     * Zero-based page index that is copied into pageSearch before each request; onError steps it
     * back when a load-more fails.
     */
    private int page = 0;
    private ApiService apiService;
    private PageSearch pageSearch;
    /**
     * Kept apart from pageSearch because queryMessages overwrites the request's group id with its
     * Utils.en form; encoding from this plain copy on every request means an already encoded value
     * is never encoded again.
     */
    private String plainGroupId;

    public ChannelMsgSearchActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
        pageSearch = new PageSearch();
        pageSearch.setSize(LOAD_NUM);
    }

    public void init(String enterDate, String groupId) {
        pageSearch.setEnterDate(enterDate);
        pageSearch.setGroupId(groupId);
        plainGroupId = groupId;
    }

    public void search(String key) {
        page = 0;
        pageSearch.setPage(page);
        pageSearch.setParam(key);
        queryMessages(SEARCH);
    }

    public void loadMore(){
        // Pre-increment, so the first loadMore after a search asks for page 1.
        pageSearch.setPage(++page);
        queryMessages(LOAD_MORE);
    }

    private void decryptMsgIds(ArrayList<Message> messages) {
        for (Message message : messages) {
            // The message id is always rewritten, while the submenu id is only touched when it is
            // non-empty.
            message.setMessageId(Utils.de(message.getMessageId(),"hipsmsg"));
            if (!StringUtils.isEmpty(message.getSubmenuId()))
                message.setSubmenuId(Utils.de(message.getSubmenuId(),"hipsmsg"));
        }
    }

    private void queryMessages(int type){
        // Replaces the plain group id that init stored with the encoded one right before each
        // request.
        String encGroup = Utils.en(plainGroupId,"hipsmsg");
        pageSearch.setGroupId(encGroup);
        // The keyword handed to both callbacks is read from pageSearch when the request is made.
        String keyword = pageSearch.getParam();
        apiService.queryHistoryMessage(pageSearch)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        messages -> onMessagesAccept(messages,type,keyword),
                        throwable -> onError(throwable,type,keyword)
                );
    }

    /**
     * A failed load-more gives its page back, so the next one asks for it again.
     */
    private void onError(Throwable throwable, int type, String param) {
        // The page > 0 guard keeps the counter from dropping below zero, so a retry after a failed
        // page 1 asks for page 1 again.
        if (type == LOAD_MORE && page > 0) page--;
        getView().onMessagesError(type, getError(throwable)[1]);
    }

    private void onMessagesAccept(ArrayList<Message> messages, int type, String keyword) {
        // A null reply is dropped without any call to the view, so the view gets neither
        // onMessages nor onMessagesError for that request.
        if (messages != null){
            decryptMsgIds(messages);
            dealMessages(messages);
            getView().onMessages(messages,type,keyword);
        }
    }

    /**
     * The list grows while it is walked, because size() is re-read on each pass. For example, if
     * [A, B] has A with UIType 3 and three rich-text items, two rows are inserted after A, giving
     * [A, A1, A2, B]; the loop then goes on over A1 and A2 before B.
     */
    private void dealMessages(ArrayList<Message> messages) {
        for (int i = 0;i < messages.size();i++){
            Message m = messages.get(i);
            if (m.getUIType() == 3 && m.getRtMsgs() != null
                    && m.getRtMsgs().size() > 1){
                addToListRich(messages,m,i + 1);
            }
            if (m.getUIType() == 4 && m.getUrlMsgs() != null
                    && m.getUrlMsgs().size() > 1){
                addToListUrl(messages,m,i + 1);
            }
        }
    }

    private void addToListRich(ArrayList<Message> messages, Message message,int index) {
        ArrayList<Message> mList = new ArrayList<>();
        // Starts at 1 because item 0 stays on the source message; each extra item becomes its own
        // row with the same type code and creation date.
        for (int i = 1;i < message.getRtMsgs().size();i++){
            Message m = new Message();
            m.setMessageTypeCode(message.getMessageTypeCode());
            m.setCreationDate(message.getCreationDate());
            ArrayList rt = new ArrayList<>();
            rt.add(message.getRtMsgs().get(i));
            m.setRtMsgs(rt);
            mList.add(m);
        }
        // When the source message is last in the list, the new rows are appended to the end;
        // otherwise they are inserted right after it.
        if (index >= messages.size()){
            messages.addAll(mList);
        } else {
            messages.addAll(index,mList);
        }
    }

    private void addToListUrl(ArrayList<Message> messages, Message message, int index) {
        ArrayList<Message> mList = new ArrayList<>();
        // Same expansion as addToListRich, applied to URL items of UIType 4 messages.
        for (int i = 1;i < message.getUrlMsgs().size();i++){
            Message m = new Message();
            m.setMessageTypeCode(message.getMessageTypeCode());
            m.setCreationDate(message.getCreationDate());
            ArrayList url = new ArrayList<>();
            url.add(message.getUrlMsgs().get(i));
            m.setUrlMsgs(url);
            mList.add(m);
        }
        if (index >= messages.size()){
            messages.addAll(mList);
        } else {
            messages.addAll(index,mList);
        }
    }

    public void clickUrlMsg(String id) {
        // The id is passed through Utils.en before the request is sent, and the response is not
        // passed on to the view.
        String enId = Utils.en(id,"hipsmsg");
        apiService.clickUrlMsg(enId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onClickUrlMsg,
                        this::onClickUrlMsgError);
    }

    private void onClickUrlMsgError(Throwable throwable) {
    }

    private void onClickUrlMsg(Response<ResponseBody> responseBodyResponse) {
    }
}
