package com.zennomex.im.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * Answers of the group-info requests; msg is the error, or the avatar URL for onUpdateAvatarSuccess.
 */
public interface IGroupInfoActivity extends IBaseActivity {

    void onCanNewFindHistory(boolean success, String msg);

    void onSaveToContact(boolean success, String msg);

    void onDeleteFromContact(boolean success, String msg);

    void onOpenInvite(boolean success, String msg);

    void onUploadFile(boolean isSuccess, String msg);

    void onUpdateAvatarSuccess(boolean isSuccess, String msg);

    void onDismissGroup(boolean isSuccess, String msg);
}
