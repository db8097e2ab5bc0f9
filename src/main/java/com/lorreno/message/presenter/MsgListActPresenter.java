package com.lorreno.message.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorreno.message.activity.IMsgListActivity;
import com.lorreno.message.net.ApiService;
import com.lorreno.message.utils.MsgGroupStore;
import com.zennomex.baselibrary.NewMessageEvent;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.UserMessage;
import com.zennomex.baselibrary.dto.CollectionMessageRequest;
import com.zennomex.baselibrary.dto.MenuClickMsg;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessage;
import com.zennomex.baselibrary.greendao.gen.TMessageDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.pushlibrary.PassThroughMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One channel's messages, from the server in pages around a message ("old": up to the message,
 * "new": from it; with or without the message itself) and from the phone's copy. Lists are always
 * oldest first. The copy marks where it has gaps: a stored message's flag is 0 when the message
 * before it is not stored, 1 when the one after it is not, 2 for both, -1 for neither.
 * Message ids are decoded as they arrive; submenu ids stay as the server sent them.
 */
public class MsgListActPresenter extends BasePresenter<IMsgListActivity> {
    private static final int CACHE_PAGE = 10;
    private static final int FLAG_NONE = -1;
    private static final int FLAG_OLD = 0;
    private static final int FLAG_NEW = 1;
    private static final int FLAG_BOTH = 2;

    private final Gson gson = new Gson();
    private ApiService apiService;
    private TMessageDao messageDao;
    private MsgGroupInfo msgGroupInfo;
    private String ownerId;

    public MsgListActPresenter() {
        this.apiService = RetrofitClient.getInstance().getService(ApiService.class);
        this.messageDao = GreenDaoManager.getInstance().getDaoSession().getTMessageDao();
        this.ownerId = MsgGroupStore.getUserId();
    }

    /**
     * Also brings the stored copy, and the list shown, up to date with the messages recalled
     * since.
     */
    public void setMsgGroupInfo(MsgGroupInfo msgGroupInfo) {
        this.msgGroupInfo = msgGroupInfo;
        apiService.getRevertList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    for (String id : ids) {
                        String messageId = Utils.de(id, "hipsmsg");
                        setMessageRevert(messageId);
                        // the screen marks the recalled message in the list it shows
                        RxBus.get().post(PassThroughMessage.createRecallPassThroughMessage(messageId));
                    }
                }, Throwable::printStackTrace);
    }

    /*----------------------- bottom menus -----------------------*/

    public void getGroupMenus(MsgGroupInfo info) {
        apiService.getGroupMsgMenus(Utils.en(info.getGroupId(), "hipsmsg"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(menus -> {
                    if (getView() != null) {
                        boolean any = menus.getGroupMenuList() != null && !menus.getGroupMenuList().isEmpty();
                        getView().onMsgGroupMenus(any, menus);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onMsgGroupMenus(false, null);
                    }
                });
    }

    /**
     * Asks the channel for a menu button's preset message; once the channel has posted it, the
     * newest message is announced as a NewMessageEvent.
     */
    public void getMenuMsg(String buttonMessageId, String groupId) {
        String encGroupId = Utils.en(groupId, "hipsmsg");
        apiService.getMenuMsg(new MenuClickMsg(buttonMessageId, encGroupId))
                .flatMap(response -> {
                    if (response.isFailed()) {
                        throw new IllegalStateException(response.getMessage());
                    }
                    return apiService.getMessageList("old", 1, encGroupId, null, false);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list.isEmpty()) {
                        onMenuMsgFailed();
                        return;
                    }
                    RxBus.get().post(new NewMessageEvent(groupId, Utils.de(list.get(list.size() - 1).getMessageId(), "hipsmsg")));
                }, throwable -> onMenuMsgFailed());
    }

    private void onMenuMsgFailed() {
        if (getView() != null) {
            getView().onMenuMsgError();
        }
    }

    /*----------------------- pages from the server -----------------------*/

    private Observable<ArrayList<Message>> page(String direction, int count, String groupId, String baseMsgId, boolean ignoreBase) {
        return apiService.getMessageList(direction, count, Utils.en(groupId, "hipsmsg"),
                        StringUtils.isEmpty(baseMsgId) ? null : Utils.en(baseMsgId, "hipsmsg"), ignoreBase)
                .map(this::prepare)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private ArrayList<Message> prepare(ArrayList<Message> messages) {
        for (Message message : messages) {
            message.setMessageId(Utils.de(message.getMessageId(), "hipsmsg"));
            if (Message.MessageType.REVERT.equals(message.getMessageTypeCode())) {
                message.setUIType(5);
            }
        }
        return messages;
    }

    /**
     * The page ending with baseMsgId (the newest page when it is null).
     */
    public void init(String direction, int count, String groupId, String baseMsgId) {
        page(direction, count, groupId, baseMsgId, false).subscribe(list -> {
            if (getView() != null) {
                getView().onInit(list);
            }
        }, throwable -> {
            if (getView() != null) {
                getView().onInitError();
            }
        });
    }

    public void refresh(int count, String groupId, String oldestMsgId) {
        page("old", count, groupId, oldestMsgId, true).subscribe(list -> {
            if (getView() != null) {
                getView().onRefresh(list);
            }
        }, this::onDataError);
    }

    public void loadMore(int count, String groupId, String newestMsgId) {
        page("new", count, groupId, newestMsgId, true).subscribe(list -> {
            if (getView() != null) {
                getView().onLoadMore(list);
            }
        }, this::onDataError);
    }

    /**
     * The page starting with the last read message, so the first unread ones follow it.
     */
    public void jumpTop(int count, String groupId, String lastReadMessageId) {
        page("new", count, groupId, lastReadMessageId, false).subscribe(list -> {
            if (getView() != null) {
                getView().onJumpToTop(list);
            }
        }, this::onDataError);
    }

    private void onDataError(Throwable throwable) {
        if (getView() != null) {
            getView().onDataError();
        }
    }

    /*----------------------- the stored copy -----------------------*/

    private List<TMessage> storedRows() {
        List<TMessage> rows = messageDao.queryBuilder()
                .where(TMessageDao.Properties.OwnerId.eq(ownerId), TMessageDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()))
                .orderAsc(TMessageDao.Properties.SendTime, TMessageDao.Properties.MessageId)
                .list();
        return rows;
    }

    private TMessage storedRow(String messageId) {
        if (messageId == null) {
            return null;
        }
        List<TMessage> rows = messageDao.queryBuilder()
                .where(TMessageDao.Properties.OwnerId.eq(ownerId), TMessageDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()),
                        TMessageDao.Properties.MessageId.eq(messageId))
                .list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private int indexOf(List<TMessage> rows, String messageId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getMessageId().equals(messageId)) {
                return i;
            }
        }
        return -1;
    }

    private ArrayList<Message> toMessages(List<TMessage> rows) {
        ArrayList<Message> messages = new ArrayList<>();
        for (TMessage row : rows) {
            messages.add(gson.fromJson(row.getBody(), Message.class));
        }
        return messages;
    }

    /**
     * Up to a page of stored messages older than msgId; none when msgId is not stored.
     */
    public ArrayList<Message> refreshMessagesFromCache(String msgId) {
        List<TMessage> rows = storedRows();
        int index = indexOf(rows, msgId);
        if (index < 0) {
            return new ArrayList<>();
        }
        return toMessages(rows.subList(Math.max(0, index - CACHE_PAGE), index));
    }

    /**
     * Up to a page of stored messages ending with msgId (the newest stored ones for a null msgId);
     * none when msgId is not stored.
     */
    public ArrayList<Message> refreshMessagesFromCacheIncludeBase(String msgId) {
        List<TMessage> rows = storedRows();
        int index = msgId == null ? rows.size() - 1 : indexOf(rows, msgId);
        if (index < 0) {
            return new ArrayList<>();
        }
        return toMessages(rows.subList(Math.max(0, index + 1 - CACHE_PAGE), index + 1));
    }

    /**
     * Up to a page of stored messages newer than msgId.
     */
    public ArrayList<Message> loadMessagesFromCache(String msgId) {
        List<TMessage> rows = storedRows();
        int index = indexOf(rows, msgId);
        if (index < 0) {
            return new ArrayList<>();
        }
        return toMessages(rows.subList(index + 1, Math.min(rows.size(), index + 1 + CACHE_PAGE)));
    }

    public boolean isMsgExist(Message message) {
        return storedRow(message.getMessageId()) != null;
    }

    /**
     * Stores a batch (oldest first). Its oldest message is marked when nothing before it is
     * stored (markOldest), its newest when nothing after it is (markNewest); the others in between
     * lose any mark.
     */
    public void saveMessages(ArrayList<Message> messages, boolean markOldest, boolean markNewest) {
        ArrayList<Message> real = new ArrayList<>();
        for (Message message : messages) {
            if (message.isMessage()) {
                real.add(message);
            }
        }
        ArrayList<TMessage> rows = new ArrayList<>();
        for (int i = 0; i < real.size(); i++) {
            boolean old = i == 0 && markOldest;
            boolean young = i == real.size() - 1 && markNewest;
            int flag = old && young ? FLAG_BOTH : old ? FLAG_OLD : young ? FLAG_NEW : FLAG_NONE;
            rows.add(toRow(real.get(i), flag));
        }
        messageDao.insertOrReplaceInTx(rows);
    }

    private TMessage toRow(Message message, int flag) {
        TMessage row = storedRow(message.getMessageId());
        if (row == null) {
            row = new TMessage();
            row.setOwnerId(ownerId);
            row.setGroupId(msgGroupInfo.getGroupId());
            row.setMessageId(message.getMessageId());
        }
        row.setSendTime(sendTime(message.getCreationDate()));
        JsonObject body = gson.toJsonTree(message).getAsJsonObject();
        body.addProperty("flag", flag);
        row.setBody(gson.toJson(body));
        return row;
    }

    private static long sendTime(String creationDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(creationDate).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * The message before this one is stored now: its mark for a gap before it goes.
     */
    public void updateMessageOldFlag(Message message) {
        changeFlag(message, FLAG_OLD);
    }

    /**
     * The message after this one is stored now: its mark for a gap after it goes.
     */
    public void updateMessageNewFlag(Message message) {
        changeFlag(message, FLAG_NEW);
    }

    private void changeFlag(Message message, int side) {
        TMessage row = storedRow(message.getMessageId());
        if (row == null) {
            return;
        }
        JsonObject body = gson.fromJson(row.getBody(), JsonObject.class);
        int flag = body.has("flag") ? body.get("flag").getAsInt() : FLAG_NONE;
        if (flag == FLAG_BOTH) {
            flag = side == FLAG_OLD ? FLAG_NEW : FLAG_OLD;
        } else if (flag == side) {
            flag = FLAG_NONE;
        }
        body.addProperty("flag", flag);
        row.setBody(gson.toJson(body));
        messageDao.update(row);
    }

    /**
     * A recalled message stays in the stored copy as a notice that it was recalled.
     */
    public void setMessageRevert(String messageId) {
        TMessage row = storedRow(messageId);
        if (row == null) {
            return;
        }
        JsonObject body = gson.fromJson(row.getBody(), JsonObject.class);
        body.addProperty("messageTypeCode", Message.MessageType.REVERT);
        body.addProperty("UIType", 5);
        row.setBody(gson.toJson(body));
        messageDao.update(row);
    }

    /*----------------------- actions on messages -----------------------*/

    /**
     * Tells the server the channel is read up to messageId, then marks the stored group.
     */
    public void setMessagesRead(String groupId, String messageId) {
        if (StringUtils.isEmpty(messageId)) {
            return;
        }
        apiService.setMessagesRead(Utils.en(messageId, "hipsmsg"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        MsgGroupStore.setGroupRead(groupId, messageId);
                        RxBus.get().postSticky(new MessageUpdateEvent(0));
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Reports the opening of a link message to the channel.
     */
    public void clickUrlMsg(String urlMsgId) {
        if (StringUtils.isEmpty(urlMsgId)) {
            return;
        }
        apiService.clickUrlMsg(Utils.en(urlMsgId, "hipsmsg"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }

    /**
     * The article childPos of a rich-text or link message as a chat link card.
     */
    public HRichTextMessage getIMRichMessage(Message message, int childPos) {
        if (message.getUIType() == 4 && message.getUrlMsgs() != null && childPos < message.getUrlMsgs().size()) {
            Message.UrlMsg urlMsg = message.getUrlMsgs().get(childPos);
            return new HRichTextMessage(urlMsg.getCoverUrl(), urlMsg.getRedirectUrll(), urlMsg.getTitle(), urlMsg.getSummary(), message.getForward());
        }
        if (message.getRtMsgs() != null && childPos < message.getRtMsgs().size()) {
            Message.RichTextMsg rtMsg = message.getRtMsgs().get(childPos);
            return new HRichTextMessage(rtMsg.getCoverUrl(), rtMsg.getRtMsgUrl(), rtMsg.getTitle(), rtMsg.getSummary(), message.getForward());
        }
        return new HRichTextMessage(null, null, message.getTitle(), message.getSummary(), message.getForward());
    }

    public void deleteMsg(Message message) {
        apiService.deleteGroupMessage(Utils.en(message.getMessageId(), "hipsmsg"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    boolean deleted = response.isSuccessful();
                    if (deleted) {
                        TMessage row = storedRow(message.getMessageId());
                        if (row != null) {
                            messageDao.delete(row);
                        }
                    }
                    if (getView() != null) {
                        getView().onDeleteMsg(deleted, message);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onDeleteMsg(false, message);
                    }
                });
    }

    /**
     * Collects a text message, or the article childPos of a rich-text or link message.
     */
    public void collectMessage(Message message, int childPos) {
        String type = message.getUIType() == 3 ? "RT" : message.getUIType() == 4 ? "URL" : "TEXT";
        ArrayList<CollectionMessageRequest> body = new ArrayList<>(Collections.singletonList(
                new CollectionMessageRequest(Utils.en(message.getMessageId(), "hipsmsg"), "CHANNEL", type, childPos)));
        apiService.collectMessage(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (getView() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        getView().onCollectMsg(true, null);
                    } else {
                        getView().onCollectMsg(false, getError(response.errorBody())[1]);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().onCollectMsg(false, getError(throwable)[1]);
                    }
                });
    }

    public void sendTextMsg(String content, String groupId) {
        apiService.sendTextMsg(new UserMessage(content, Utils.en(groupId, "hipsmsg")))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    message.setMessageId(Utils.de(message.getMessageId(), "hipsmsg"));
                    if (getView() != null) {
                        getView().onTextMsgSend(true, message);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        JsonObject failed = new JsonObject();
                        failed.addProperty("message", getError(throwable)[1]);
                        getView().onTextMsgSend(false, gson.fromJson(failed, Message.class));
                    }
                });
    }
}
