/*
 * Holds the group the screen shows, set through setIMGroupInfo, and answers the screen's questions
 * about it: members, ownership, quit text, tenant and picker entries. It also sends the group's
 * setting, contact, avatar, dissolve and quit calls. Most of these go through call, which reports
 * a flag and a message to the view callback it is given. The setting, avatar, dissolve and quit
 * calls read groupInfo's id directly, so setIMGroupInfo must come first.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.RetrofitUploadClient;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.activity.IGroupInfoActivity;
import com.zennomex.im.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The group-info screen's data: who owns the group, the members it shows, and its settings.
 */
public class GroupInfoActPresenter extends BasePresenter<IGroupInfoActivity> {

    private final ApiService apiService;
    /**
     * Null until setIMGroupInfo is called; the read-only helpers then treat the group as having no
     * members, no owner match and no open invite.
     */
    private IMGroupInfo groupInfo;

    public GroupInfoActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void setIMGroupInfo(IMGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Flattens every list in the users map into one list, in the map's iteration order. A missing
     * group or map gives an empty list.
     */
    private ArrayList<IMGroupInfo.User> members() {
        ArrayList<IMGroupInfo.User> out = new ArrayList<>();
        if (groupInfo != null && groupInfo.getUsers() != null) {
            for (ArrayList<IMGroupInfo.User> users : groupInfo.getUsers().values()) {
                out.addAll(users);
            }
        }
        return out;
    }

    /**
     * The members shown in the strip of 5 slots, leaving room for the invite and remove slots.
     */
    public ArrayList<IMGroupInfo.User> getHomePageUsers() {
        // The owner loses two slots and a non-owner in an open-invite group loses one. That leaves
        // 3 slots for the owner, 4 for an open-invite member, and 5 otherwise. With 10 members and
        // an owner, the first 3 come back; with 2 members, both come back.
        int slots = 5 - (isOpenInvite() || isGroupOwner() ? 1 : 0) - (isGroupOwner() ? 1 : 0);
        ArrayList<IMGroupInfo.User> all = members();
        // Copies the subList, so the caller holds its own list rather than a view over the full
        // member list.
        return new ArrayList<>(all.subList(0, Math.min(slots, all.size())));
    }

    public boolean isGroupOwner() {
        // The user counts as owner when the id stored under sp_userid equals the group's
        // createdBy.
        return groupInfo != null && SPConfig.getString("sp_userid", "").equals(groupInfo.getCreatedBy());
    }

    public boolean isOpenInvite() {
        return groupInfo != null && groupInfo.isOpenInvite();
    }

    public String getQuitText() {
        // Owners are offered the dismiss text, everyone else the quit text.
        return Utils.getString(isGroupOwner() ? R.string.him_dismiss_group : R.string.him_quit_group);
    }

    public String getTenantId() {
        return groupInfo == null ? null : groupInfo.getOrganizationId();
    }

    /**
     * The members, as the colleague picker's entries that cannot be chosen again.
     */
    public ArrayList<UnitInfo.Employee> getUnSelectableList() {
        // Builds one fresh employee entry per member, in the order members() returns them.
        ArrayList<UnitInfo.Employee> out = new ArrayList<>();
        for (IMGroupInfo.User user : members()) {
            UnitInfo.Employee employee = new UnitInfo.Employee();
            employee.setUserId(Utils.de(user.getUserId(), "hipspfm"));
            employee.setEmployeeId(user.getEmployeeId());
            employee.setName(user.getName());
            out.add(employee);
        }
        return out;
    }

    /**
     * Runs any request whose result value is ignored and turns it into a flag plus a message: true
     * with null, or false with the second element of getError's array. answer runs only while a
     * view is attached, which lets the callers' lambdas call getView() directly.
     */
    private <T> void call(Observable<T> request, BiConsumer<Boolean, String> answer) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) answer.accept(true, null);
                }, throwable -> {
                    if (getView() != null) answer.accept(false, getError(throwable)[1]);
                });
    }

    public void saveToContact(String id) {
        call(apiService.saveToContact(id), (ok, msg) -> getView().onSaveToContact(ok, msg));
    }

    public void deleteFromContact(String id) {
        call(apiService.deleteFromContact(id), (ok, msg) -> getView().onDeleteFromContact(ok, msg));
    }

    /**
     * Builds a one-key body, so each settings request carries just that single field.
     */
    private Map<String, Object> setting(String key, Object value) {
        Map<String, Object> body = new HashMap<>();
        body.put(key, value);
        return body;
    }

    public void openInvite(boolean open) {
        call(apiService.updateGroupSettings(groupInfo.getId(), setting("openInvite", open)),
                (ok, msg) -> getView().onOpenInvite(ok, msg));
    }

    public void canNewMemberFindHistory(boolean can) {
        call(apiService.updateGroupSettings(groupInfo.getId(), setting("canNewMemberFindHistory", can)),
                (ok, msg) -> getView().onCanNewFindHistory(ok, msg));
    }

    public void uploadFile(String path) {
        // Goes through the upload client rather than apiService, sending the file at path as a
        // multipart body. The success value reaches the view as onUploadFile's second argument.
        RetrofitUploadClient.getInstance().getService(ApiService.class).uploadImage(FileUtils.makeMultipartBody(path))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    if (getView() != null) getView().onUploadFile(true, url);
                }, throwable -> {
                    if (getView() != null) getView().onUploadFile(false, getError(throwable)[1]);
                });
    }

    public void updateGroupInfo(String avatarUrl) {
        // On success the view gets the new avatar url in the message slot; on failure it gets the
        // error message there instead.
        call(apiService.updateGroupSettings(groupInfo.getId(), setting("avatar", avatarUrl)),
                (ok, msg) -> getView().onUpdateAvatarSuccess(ok, ok ? avatarUrl : msg));
    }

    public void dissolveGroup() {
        call(apiService.dissolveGroup(groupInfo.getId()), (ok, msg) -> getView().onDismissGroup(ok, msg));
    }

    public void quitGroup() {
        // Quitting reports through onDismissGroup, the same callback that dissolving uses.
        call(apiService.quitGroup(groupInfo.getId()), (ok, msg) -> getView().onDismissGroup(ok, msg));
    }
}
