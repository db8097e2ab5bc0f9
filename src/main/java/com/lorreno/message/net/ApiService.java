/*
 * Declares the messaging feature's HTTP calls for Retrofit, each returning an RxJava Observable.
 * They cover message paging and read flags, sending, groups and channels, collections, menus,
 * search and scan login. Each path is resolved against the Retrofit base URL. @Query values are
 * appended, @Path values fill the braces, and @Body objects are written by the configured
 * converter. Methods returning retrofit2.Response expose the status and headers beside the body.
 * The others emit only the converted body, so a non-2xx status reaches them as an error.
 */
package com.lorreno.message.net;

import com.zennomex.baselibrary.bean.GroupMsgMenus;
import com.zennomex.baselibrary.bean.GroupSearch;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.MsgSearch;
import com.zennomex.baselibrary.bean.ScanLoginResult;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.bean.UserMessage;
import com.zennomex.baselibrary.dto.AdMessage;
import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.dto.CollectionMessageRequest;
import com.zennomex.baselibrary.dto.MenuClickMsg;
import com.zennomex.baselibrary.dto.MsgOp;
import com.zennomex.baselibrary.dto.PageCollection;
import com.zennomex.baselibrary.dto.PageSearch;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {


    /**
     * The Java name messageId is sent as baseOnMsgId. Null String queries are left out of the URL,
     * while count and ignoreBase are primitives and are always sent.
     */
    @GET("hipsmsg/v1/appMessages/user/lazyload")
    Observable<ArrayList<Message>> getMessageList(@Query("direction") String direction,
                                                  @Query("count") int count,
                                                  @Query("groupId") String groupId,
                                                  @Query("baseOnMsgId") String messageId,
                                                  @Query("ignoreBase") boolean ignoreBase);

    @GET("hipsmsg/v1/appMessages/user/revertMessages")
    Observable<ArrayList<String>> getRevertList();

    /**
     * Response<Void> drops the body, so callers can rely only on the status code.
     */
    @PATCH("hipsmsg/v1/appMessages/user/read-flag/{messageId}")
    Observable<Response<Void>> setMessagesRead(@Path("messageId") String messageId);

    /**
     * The dto Response is fully qualified because retrofit2.Response already owns that simple name
     * in this file.
     */
    @PUT("hipsmsg/v1/appMessages/user/read-flag/all")
    Observable<Response<com.zennomex.baselibrary.dto.Response>> cleanUnreadMessage();

    @POST("hipsmsg/v1/appMessages/user/send")
    Observable<Message> sendTextMsg(@Body UserMessage body);

    /**
     * onlyUnread=true is fixed in the path, so this call always asks for unread groups only.
     */
    @GET("hipsmsg/v1/appMessages/user/group?onlyUnread=true")
    Observable<ArrayList<TenantMsgGroup>> getMessageGroups();

    @GET("hipsmsg/v1/appMessages/user/group/{groupId}")
    Observable<MsgGroupInfo> queryMessageGroupDetail(@Path("groupId") String groupId);

    /**
     * 收藏信息
     */
    @Deprecated
    @POST("hipsmsg/v1/appMessages/user/{messageId}/collect")
    Observable<Response<Void>> collectMessage(@Path("messageId") String messageId,
                                              @Query("collected") boolean collected,
                                              @Body MsgOp msgOp);

    /**
     * 展示 公告信息
     */
    @Deprecated
    @POST("hipsmsg/v1/appMessages/user/myCollect")
    Observable<ArrayList<AdMessage>> myCollection(@Body PageCollection data);

    /**
     * 我的收藏主页加载分页
     */
    @GET("hipsmsg/v1/im/message_collect")
    Observable<ArrayList<CollectionMessage>> getCollections(@Query("type") String type,
                                                            @Query("page") int page,
                                                            @Query("size") int size,
                                                            @Query("platform") String platform);


    /**
     * collectMessage has three overloads. Retrofit tells them apart only by Java signature, and
     * each sends a different request: this one posts a list body, the others use a message id in
     * the path.
     */
    @POST("hipsmsg/v1/im/message_collect")
    Observable<Response<ResponseBody>> collectMessage(@Body ArrayList<CollectionMessageRequest> colletionMessageList);

    /**
     * The record to delete is named by collectMessageId as a query value, not in the path.
     */
    @DELETE("hipsmsg/v1/im/message_collect")
    Observable<Response<ResponseBody>> deleteCollectMsg(@Query("collectMessageId") String collectMessageId);

    /**
     * sendTimeStamp is a long and is sent as its decimal text.
     */
    @Deprecated
    @POST("hipsmsg/v1/im/message_collect/{message_id}")
    Observable<Response<ResponseBody>> collectMessage(@Path("message_id") String messageId,
                                                      @Query("type") String type,
                                                      @Query("sendTimeStamp") long time);

    @DELETE("hipsmsg/v1/appMessages/user/{messageId}")
    Observable<Response<Void>> deleteGroupMessage(@Path("messageId") String messageId);

    // App消息回调地址
    @GET("hipsmsg/v1/message/group/self/viewUrl")
    Observable<Response<ResponseBody>> clickUrlMsg(@Query("urlMsgId") String urlMsgId);

    @POST("hipsmsg/v1/push/setting/dnd")
    Observable<MsgGroupDnd> setGroupDnd(@Body MsgGroupDnd dnd);

    /**
     * LinkedHashMap keeps the order in which the converter inserts the keys, so grouped channels
     * keep their parsed order.
     */
    @GET("hipsmsg/v1/message/group/self/me")
    Observable<LinkedHashMap<String, ArrayList<MsgGroupInfo>>> getSubscribedChannel(@Query("param") String param);

    // 扫码登录
    @POST("oauth/api/user/scanCode")
    Observable<ScanLoginResult> scanLogin(@Query("qrCodeId") String qrCodeId,
                                          @Query("type") String type);


    /**
     * 查看频道列表
     */
    @GET("hipsmsg/v1/message/group/self/all")
    Observable<LinkedHashMap<String, ArrayList<MsgGroupInfo>>> getAllChannel();

    /**
     * 设置订阅频道
     */
    @GET("hipsmsg/v1/message/group/self/subscribe")
    Observable<com.zennomex.baselibrary.dto.Response> setChannelSubscribe(@Query("groupId") String groupId);

    /**
     * 菜单预置消息
     */
    @POST("hipsmsg/v1/appGroupMenu/sendGroupMenuMsg")
    Observable<com.zennomex.baselibrary.dto.Response> getMenuMsg(@Body MenuClickMsg menuClickMsg);

    /**
     * 主页菜单列表
     */
    @GET("hipsmsg/v1/appGroupMenu/getGroupMenu")
    Observable<GroupMsgMenus> getGroupMsgMenus(@Query("groupId") String groupId);

    /**
     * Posts a list of group ids as the body and emits a list of strings.
     */
    @POST("hipsmsg/v1/message/group/self/queryDisableGroup")
    Observable<ArrayList<String>> queryDisableGroup(@Body ArrayList<String> ids);

    /**
     * 查询索引群聊/消息
     */
    @POST("hipsmsg/v1/im/histories/main?platform=Jpush")
    Observable<ArrayList<MsgSearch>> searchMsg(@Query("param") String param, @Query("page") int page, @Query("size") int size);

    /**
     * 拉取历史消息
     */
    @POST("hipsmsg/v1/message/group/self/queryHistoryMessage")
    Observable<ArrayList<Message>> queryHistoryMessage(@Body PageSearch data);

    /**
     * platform=Jpush stays fixed in the URL and the param, page and size queries are appended
     * after it. page and size are ints, so they are always present.
     */
    @GET("hipsmsg/v1/im/groups/search?platform=Jpush")
    Observable<ArrayList<GroupSearch>> searchGroup(@Query("param") String param, @Query("page") int page, @Query("size") int size);

}
