package com.zennomex.baselibrary.communication;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.ResultCallback;

/**
 * Message module service, registered with ARouter at "/catlmsg/catlmsgprovider".
 */
public interface IMessageProvider extends IProvider {

    /**
     * Registers this device, by the id the server gave it, for push messages.
     */
    void registerDevice(String deviceId);

    void connectIM(String userId, String imToken, ResultCallback callback);

    /**
     * Reloads the chat profile of a user id, or of "tenantId-employeeId" for an employee without
     * an account.
     */
    void refreshUserInfo(String id);

    /**
     * Opens the conversation with a user (type 1) or a group (type 2).
     */
    void startConversation(Context context, String id, String name, int type, Bundle extras);
}
