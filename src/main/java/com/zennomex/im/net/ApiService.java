package com.zennomex.im.net;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;
import com.zennomex.im.model.GroupBanInfo;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The chat endpoints of the message service.
 */
public interface ApiService {

    /**
     * Messages of one conversation (type 1 a single chat with targetId, 2 the group targetId)
     * whose text contains param (all for an empty param), newest first, page from 0.
     */
    @POST("hipsmsg/v1/im/histories/detail?platform=Jpush")
    Observable<ArrayList<SearchMessage>> searchHistory(@Query("targetId") String targetId, @Query("type") int type,
                                                       @Query("param") String param, @Query("page") int page,
                                                       @Query("size") int size);

    /**
     * The groups the user saved to contacts, of one tenant (all tenants for a null tenantId).
     */
    @GET("hipsmsg/v1/im/groups/self?platform=Jpush")
    Observable<ArrayList<IMGroupInfo>> getSavedGroups(@Query("tenantId") String tenantId);

    /**
     * Every group the user is a member of, of one tenant (all tenants for a null tenantId).
     */
    @GET("hipsmsg/v1/im/groups/all?platform=Jpush")
    Observable<ArrayList<IMGroupInfo>> getAllGroups(@Query("tenantId") String tenantId);

    /**
     * A new group: name, tenantId, ownerUserId (the caller when absent), userIds and employeeIds
     * (members without an account).
     */
    @POST("hipsmsg/v1/im/groups?platform=Jpush")
    Observable<IMGroupInfo> createGroup(@Body Map<String, Object> group);

    /**
     * Adds userIds and employeeIds to the group; the group as it is then.
     */
    @POST("hipsmsg/v1/im/groups/{groupId}/members?platform=Jpush")
    Observable<IMGroupInfo> inviteToGroup(@Path("groupId") String groupId, @Body Map<String, Object> members);

    /**
     * A new bulletin of the group with the given content; the bulletin saved.
     */
    @POST("hipsmsg/v1/im/groups/{groupId}/bulletins?platform=Jpush")
    Observable<Bullet> createBullet(@Path("groupId") String groupId, @Body Map<String, Object> bullet);

    /**
     * Changes the group's name; the group as it is then.
     */
    @PUT("hipsmsg/v1/im/groups/{groupId}?platform=Jpush")
    Observable<IMGroupInfo> updateGroup(@Path("groupId") String groupId, @Body Map<String, Object> group);

    /**
     * The group with its members by initial letter.
     */
    @GET("hipsmsg/v1/im/groups/{groupId}?platform=Jpush")
    Observable<IMGroupInfo> getGroup(@Path("groupId") String groupId);

    /**
     * Changes avatar, openInvite or canNewMemberFindHistory (the last two the owner's).
     */
    @PUT("hipsmsg/v1/im/groups/{groupId}?platform=Jpush")
    Observable<IMGroupInfo> updateGroupSettings(@Path("groupId") String groupId, @Body Map<String, Object> settings);

    @POST("hipsmsg/v1/im/groups/{groupId}/collect?platform=Jpush")
    Observable<IMGroupInfo> saveToContact(@Path("groupId") String groupId);

    @DELETE("hipsmsg/v1/im/groups/{groupId}/collect?platform=Jpush")
    Observable<IMGroupInfo> deleteFromContact(@Path("groupId") String groupId);

    /**
     * The owner dissolves the group.
     */
    @DELETE("hipsmsg/v1/im/groups/{groupId}?platform=Jpush")
    Observable<Object> dissolveGroup(@Path("groupId") String groupId);

    /**
     * The caller leaves the group.
     */
    @DELETE("hipsmsg/v1/im/groups/{groupId}/members/self?platform=Jpush")
    Observable<Object> quitGroup(@Path("groupId") String groupId);

    /**
     * The owner removes userIds and employeeIds from the group.
     */
    @POST("hipsmsg/v1/im/groups/{groupId}/members/remove?platform=Jpush")
    Observable<IMGroupInfo> removeMembers(@Path("groupId") String groupId, @Body Map<String, Object> members);

    /**
     * The owner hands the group to the member userId.
     */
    @PUT("hipsmsg/v1/im/groups/{groupId}/owner?platform=Jpush")
    Observable<IMGroupInfo> transferGroup(@Path("groupId") String groupId, @Query("userId") String userId);

    @GET("hipsmsg/v1/im/groups/{groupId}/bans?platform=Jpush")
    Observable<GroupBanInfo> getBans(@Path("groupId") String groupId);

    /**
     * Mutes (true) or unmutes the whole group.
     */
    @PUT("hipsmsg/v1/im/groups/{groupId}/bans?platform=Jpush")
    Observable<GroupBanInfo> banGroup(@Path("groupId") String groupId, @Query("banned") boolean banned);

    /**
     * Mutes the members userIds.
     */
    @POST("hipsmsg/v1/im/groups/{groupId}/bans?platform=Jpush")
    Observable<GroupBanInfo> banMembers(@Path("groupId") String groupId, @Body Map<String, Object> members);

    @DELETE("hipsmsg/v1/im/groups/{groupId}/bans/{userId}?platform=Jpush")
    Observable<GroupBanInfo> unbanMember(@Path("groupId") String groupId, @Path("userId") String userId);

    /**
     * The group's bulletins, newest first.
     */
    @GET("hipsmsg/v1/im/groups/{groupId}/bulletins?platform=Jpush")
    Observable<ArrayList<Bullet>> getBullets(@Path("groupId") String groupId);

    @POST("hipsmsg/v1/im/groups/{groupId}/bulletins/{bulletinId}/read?platform=Jpush")
    Observable<Bullet> readBullet(@Path("groupId") String groupId, @Path("bulletinId") String bulletinId);

    @DELETE("hipsmsg/v1/im/groups/{groupId}/bulletins/{bulletinId}?platform=Jpush")
    Observable<Object> deleteBullet(@Path("groupId") String groupId, @Path("bulletinId") String bulletinId);

    @Multipart
    @POST("hfle/v1/files/multipart?bucketName=hipsmsg")
    Observable<String> uploadImage(@Part MultipartBody.Part file);

    /**
     * The newest size messages of a conversation sent before the time before (ms; all for null),
     * oldest first; reading them marks them read.
     */
    @GET("hipsmsg/v1/im/messages?platform=Jpush")
    Observable<ArrayList<com.zennomex.im.model.ChatMessage>> getMessages(@Query("targetId") String targetId, @Query("type") int type,
                                                                   @Query("before") Long before, @Query("size") int size);

    /**
     * Sends targetId, type, objectName and content; the message as saved.
     */
    @POST("hipsmsg/v1/im/messages?platform=Jpush")
    Observable<com.zennomex.im.model.ChatMessage> sendMessage(@Body Map<String, Object> message);

    /**
     * The userIds of the members who have read a group message.
     */
    @GET("hipsmsg/v1/im/messages/{messageId}/readers?platform=Jpush")
    Observable<ArrayList<String>> getReaders(@Path("messageId") String messageId);

    /**
     * The user's conversations, the newest first.
     */
    @GET("hipsmsg/v1/im/conversations?platform=Jpush")
    Observable<ArrayList<com.zennomex.im.model.ConversationInfo>> getConversations();

    @Multipart
    @POST("hfle/v1/files/multipart?bucketName=hipsimfile")
    Observable<String> uploadImFile(@Part MultipartBody.Part file);

    /**
     * Files (by name) and links (by title) of one conversation holding param, newest first.
     */
    @GET("hipsmsg/v1/im/histories/files?platform=Jpush")
    Observable<ArrayList<SearchMessage>> searchFiles(@Query("targetId") String targetId, @Query("type") int type,
                                                     @Query("param") String param, @Query("page") int page,
                                                     @Query("size") int size);

    /**
     * One conversation's messages of one kind (objectName, e.g. ImgMsg), newest first.
     */
    @GET("hipsmsg/v1/im/histories/files?platform=Jpush")
    Observable<ArrayList<SearchMessage>> searchKind(@Query("targetId") String targetId, @Query("type") int type,
                                                    @Query("kind") String kind, @Query("page") int page,
                                                    @Query("size") int size);
}
