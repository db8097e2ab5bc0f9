/*
 * Serves a web page's chat requests: opening a one-to-one chat, opening or creating a group chat,
 * and forwarding a rich link message. Chats open through an IMessageProvider that ARouter injects
 * in the constructor, with 1 passed for the single chat and 2 for group chats. A group given by id
 * opens directly. Without an id, the member list either goes to a group-creation screen, whose
 * result returns through onActivityResult, or is sent to the server through createGroup and
 * answered on the main thread. In both cases the current user is put first in the list when
 * missing, and a requested owner must be among the given members.
 */
package com.zennomex.plugin;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.api.ApiService;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.GroupCreateInfo;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.bean.PluginIMGroupInfo;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * h5 im plugin
 */
public class IMBridge extends HippiusPlugin {
    private static final String TAG = "IMBridge";
    private static final String ACTION_START_CONVERSATION = "startConversation";
    private static final String ACTION_SHARE_RICH_MESSAGE = "shareRichMessage";
    private static final String ACTION_START_GROUP_CONVERSATION = "startGroupConversation";
    /**
     * Used both to register the web fragment for the result and to navigate to the creation
     * screen, so onActivityResult can match it.
     */
    private static final int REQUEST_CREATE_CODE = 0x4BFB;
    @Autowired
    IMessageProvider messageProvider;
    /**
     * Set only on the isNeedSelect path; onActivityResult answers the page through it, and a later
     * selection request replaces it.
     */
    private CallbackContext mCallbackContext;

    private ApiService apiService;

    public IMBridge() {
        // inject fills the @Autowired messageProvider, and the Retrofit service is built once per
        // plugin instance for createGroup.
        ARouter.getInstance().inject(this);
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    @Override
    public String execute(final String actionName, final JSONObject paramObject,
                          final CallbackContext callbackContext) {

        if (ACTION_START_CONVERSATION.equals(actionName)) {
            startConversation(paramObject, callbackContext);
        } else if (ACTION_SHARE_RICH_MESSAGE.equals(actionName)) {
            shareRichMessage(paramObject, callbackContext);
        } else if (ACTION_START_GROUP_CONVERSATION.equals(actionName)) {
            startGroupConversation(paramObject, callbackContext);
        }
        // Returns null at once; answers come through the callback, and an unknown action gets
        // none.
        return null;
    }

    /**
     * 启动单聊
     *
     * @param options
     * @param callbackContext
     */
    private void startConversation(JSONObject options, CallbackContext callbackContext) {
        // A null fallback makes a missing targetId detectable, but an empty string still passes
        // the check below.
        String targetId = options.optString("targetId", null);
        String targetName = options.optString("targetName", "");
        if (targetId == null) {
            callbackContext.onError("targetId is null!");
            return;
        }

        if (messageProvider != null) {
            // The page's callback is never answered on this path unless targetId is missing.
            messageProvider.startConversation(getActivity(), targetId, targetName, 1, null);
        }

    }

    /**
     * 启动群聊
     */
    private void startGroupConversation(String groupId, String groupName, CallbackContext callbackContext) {
        if (messageProvider != null) {
            messageProvider.startConversation(getActivity(), groupId, groupName, 2, null);
        }
    }

    /**
     * 启动群聊
     * "groupId":{String} /群id -可不传
     * "groupName":{String} //群 name -可不传
     * "userList":[   //成员 -可不传
     * {
     * "userId": {String},
     * "name": {String},
     * "employeeId": {String},   //员工id
     * "imageUrl": {String},  //用户头像 -可不传
     * }
     * ],
     * "ownerUserId":{String}  // 群主id -可不传, 传则必须在 userList 或 defaultUserList 中
     *
     * @param paramObject
     * @param callbackContext
     */
    private void startGroupConversation(JSONObject paramObject, CallbackContext callbackContext) {

        // A non-empty groupId skips all member handling and opens that group; the callback is not
        // answered here.
        String groupId = paramObject.optString("groupId", null);
        if (!StringUtils.isEmpty(groupId)) {
            startGroupConversation(groupId,
                    paramObject.optString("groupName", ""),
                    callbackContext);
            return;
        }
        boolean isNeedSelect = paramObject.optBoolean("isNeedSelect", false);
        String ownerUserId = paramObject.optString("ownerUserId", null);
        JSONArray userList = paramObject.optJSONArray("userList");
        JSONArray defaultUserList = paramObject.optJSONArray("defaultUserList");
        // A missing defaultUserList is treated as empty, so the selection loop below runs zero
        // times.
        if (defaultUserList == null) {
            defaultUserList = new JSONArray();
        }
        // Falls back to "", so the userId.equals calls below never run on null.
        String userId = getUserId();
        boolean isExistOwner = false;
        // With no owner requested, the owner check passes trivially; otherwise a member's userId
        // must match it. For example, owner u7 with members u1 and u7 passes, while members u1
        // alone fails.
        if (StringUtils.isEmpty(ownerUserId)) {
            isExistOwner = true;
        }

        if (isNeedSelect) {
            // Stored for the selection path, whose result comes back through onActivityResult.
            mCallbackContext = callbackContext;
            ArrayList<UnitInfo.Employee> array = new ArrayList<>();
            boolean isExistMe = false;
            for (int i = 0; i < defaultUserList.length(); i++) {
                JSONObject userObject = defaultUserList.optJSONObject(i);

                // optString without a fallback gives "" for a missing userId, which never equals a
                // non-empty owner id.
                String uid = userObject.optString("userId");
                if (userId.equals(uid)) {
                    isExistMe = true;
                }
                UnitInfo.Employee employee = new UnitInfo.Employee();
                employee.setName(userObject.optString("name"));
                employee.setUserId(userObject.optString("userId"));
                employee.setEmployeeId(userObject.optString("employeeId"));
                employee.setAvatar(userObject.optString("imageUrl"));
                array.add(employee);
                if (!StringUtils.isEmpty(ownerUserId) && ownerUserId.equals(uid)) {
                    isExistOwner = true;
                }
            }


            if (!isExistOwner) {
                mCallbackContext.onError("ownerUserId must in defaultUserList");
                return;
            }

            //默认中肯定不存在=自己 手动添加自己
            if (!isExistMe) {
                // The current user goes to index 0 so they lead the list, with name and avatar
                // taken from the stored user_info config when present and the id from sp_userid.
                UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
                UnitInfo.Employee me = new UnitInfo.Employee();
                if (userInfo != null) {
                    me.setName(userInfo.getNickName());
                    me.setAvatar(userInfo.getImageUrl());
                }
                me.setUserId(userId);
                array.add(0, me);
            }

            // Only these two host activity types are told which web fragment should receive the
            // REQUEST_CREATE_CODE result; this happens before navigating so the result can be
            // routed back.
            if (getActivity() instanceof IBaseHomeActivity) {
                ((IBaseHomeActivity) getActivity()).requestResult(REQUEST_CREATE_CODE,
                        (Fragment) getWebViewFragment());
            } else if (getActivity() instanceof WebActivity) {
                ((WebActivity) getActivity()).requestResult(REQUEST_CREATE_CODE,
                        (Fragment) getWebViewFragment());
            }
            // The prepared members travel as default_select_list, and the group chosen on that
            // screen returns through onActivityResult.
            ARouter.getInstance().build("/him/group_create_act")
                    .withString("ownerUserId", ownerUserId)
                    .withParcelableArrayList("default_select_list", array)
                    .withInt("action", 0)
                    .withBoolean("fromIMBridge", true)
                    .navigation(getActivity(), REQUEST_CREATE_CODE);

        } else {
            // Direct creation needs an explicit, non-empty userList; defaultUserList is not used
            // on this path.
            if (userList == null || userList.length() == 0) {
                callbackContext.onError("userList should not be null");
                return;
            }
            GroupCreateInfo groupCreateInfo = new GroupCreateInfo();

            groupCreateInfo.setOwnerUserId(ownerUserId);
            boolean isExistMe = false;
            ArrayList<UnitInfo.Employee> array = new ArrayList<>();
            for (int i = 0; i < userList.length(); i++) {
                JSONObject userObject = userList.optJSONObject(i);

                String uid = userObject.optString("userId");
                if (userId.equals(uid)) {
                    isExistMe = true;
                }
                UnitInfo.Employee employee = new UnitInfo.Employee();
                employee.setName(userObject.optString("name"));
                employee.setUserId(userObject.optString("userId"));
                employee.setEmployeeId(userObject.optString("employeeId"));
                employee.setAvatar(userObject.optString("imageUrl"));
                array.add(employee);
                if (!StringUtils.isEmpty(ownerUserId) && ownerUserId.equals(uid)) {
                    isExistOwner = true;
                }
            }

            if (!isExistOwner) {
                callbackContext.onError("ownerUserId must in userList");
                return;
            }

            //默认中肯定不存在=自己 手动添加自己
            if (!isExistMe) {
                UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
                UnitInfo.Employee me = new UnitInfo.Employee();
                if (userInfo != null) {
                    me.setName(userInfo.getNickName());
                    me.setAvatar(userInfo.getImageUrl());
                }
                me.setUserId(userId);
                array.add(0, me);
            }

            // Derived from the final list. For example, with me (u0, avatar a0, Ann) and Bob (no
            // userId, employee e1), this gives employee ids [e1], user ids [u0], images [a0] and
            // the name "Ann、Bob".
            groupCreateInfo.setEmployeeId(getEmpList(array));
            groupCreateInfo.setUserIds(getUserList(array));
            groupCreateInfo.setUserImages(getUserImageList(array));
            groupCreateInfo.setName(getGroupName(array));

            // The request runs on the io scheduler and its result is observed on the Android main
            // thread, where the callback is answered and the chat is opened.
            apiService.createGroup(groupCreateInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> onGroupCreateResult(model, callbackContext),
                            throwable -> onGroupCreateError(throwable, callbackContext));
        }
    }

    /**
     * 创建群组 回调
     */
    private void onGroupCreateResult(PluginIMGroupInfo model, CallbackContext callbackContext) {
        // On success, the callback is answered only when messageProvider exists, and the new group
        // then opens by its returned id and name.
        if (!model.isFailed()) {
            if (messageProvider != null) {
                callbackContext.onSuccess(new Gson().toJson(model));
                messageProvider.startConversation(getActivity(), model.getId(), model.getName(), 2, null);
            }

        } else {
            if (callbackContext != null)
                callbackContext.onError("create group error");
        }
    }

    /**
     * 创建群组 失败回调
     */
    private void onGroupCreateError(Throwable throwable, CallbackContext callbackContext) {
        // The callback gets a fixed message rather than the throwable's details.
        Utils.getError(throwable);
        callbackContext.onError("create group error");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0xEF with REQUEST_CREATE_CODE counts as a created group; any other
        // result, including a cancel, leaves the stored callback unanswered.
        if (requestCode == REQUEST_CREATE_CODE && resultCode == 0xEF) {
            IMGroupInfo groupInfo = data.getParcelableExtra("GROUP_INFO");
            mCallbackContext.onSuccess(new Gson().toJson(groupInfo));
            messageProvider.startConversation(getActivity(), groupInfo.getId(), groupInfo.getName(), 2, null);
        }
    }

    /**
     * ui layer not handle the task ,just send rich message to IMCenter.
     *
     * @param options
     * @param callbackContext
     */
    private void shareRichMessage(JSONObject options, CallbackContext callbackContext) {
        // Only url is required; title, content and imgUrl default to empty strings.
        String title = options.optString("title", "");
        String content = options.optString("content", "");
        String url = options.optString("url", null);
        String imgUrl = options.optString("imgUrl", "");
        if (url == null) {
            callbackContext.onError("url is not found!");
            return;
        }

        //封面url  消息url 标题 summary (描述)
        Bundle bundle = new Bundle();
        bundle.putString("coverUrl", imgUrl);
        bundle.putString("msgUrl", url);
        bundle.putString("title", title);
        bundle.putString("summary", content);

        // Navigates without a context or request code, so no result returns here and the callback
        // is answered only when url is missing.
        ARouter.getInstance().build("/him/msgresend").with(bundle).navigation();
    }

    /**
     * Collects employee ids only for members that have no userId, so a member with both ids
     * appears only in getUserList's output.
     */
    private ArrayList<String> getEmpList(ArrayList<UnitInfo.Employee> employeeList) {
        ArrayList<String> users = new ArrayList<>();
        for (UnitInfo.Employee em : employeeList) {

            if (StringUtils.isEmpty(em.getUserId()) && em.getEmployeeId() != null) {
                users.add(em.getEmployeeId());
            }
        }
        return users;
    }

    private ArrayList<String> getUserList(ArrayList<UnitInfo.Employee> employeeList) {
        ArrayList<String> users = new ArrayList<>();
        for (UnitInfo.Employee em : employeeList) {
            if (!StringUtils.isEmpty(em.getUserId())) {
                users.add(em.getUserId());
            }
        }
        return users;
    }

    /**
     * Keeps up to four non-empty avatars in list order. For example, [a, "", b, c, d, e] gives [a,
     * b, c, d].
     */
    private ArrayList<String> getUserImageList(ArrayList<UnitInfo.Employee> userList) {
        int count = 0;
        ArrayList<String> imageList = new ArrayList<>();
        for (UnitInfo.Employee user : userList) {
            if (StringUtils.isEmpty(user.getAvatar())) continue;
            imageList.add(user.getAvatar());
            if (++count == 4) {
                break;
            }
        }
        return imageList;
    }

    /**
     * Joins at most the first three non-null names with "、", stopping before a name that would
     * push the length past 50. For example, Ann, Bob and Cy give "Ann、Bob、Cy". Because the
     * separator is counted even before the first name, a lone 50-character first name gives an
     * empty group name.
     */
    private String getGroupName(ArrayList<UnitInfo.Employee> list) {
        int startSize = 3;
        if (list.size() <= startSize) {
            startSize = list.size();
        }
        String groupName = "";
        for (int i = 0; i < startSize; i++) {
            String name = list.get(i).getName();
            if (name == null) continue;
            if ((groupName + "、" + name).length() > 50) {
                break;
            } else {
                if (StringUtils.isEmpty(groupName) || groupName.endsWith("、")) {
                    groupName += name;
                } else {
                    groupName += "、" + name;
                }
            }
        }
        return groupName;
    }

    private String getUserId() {
        // The same sp_userid value NativeStorageBridge uses as its key prefix, with "" when
        // nothing is stored.
        return SPConfig.getString("sp_userid", "");
    }
}
