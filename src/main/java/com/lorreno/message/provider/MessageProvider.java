package com.lorreno.message.provider;

import android.content.Context;
import android.os.Bundle;

import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.im.HandIM;
import com.zennomex.pushlibrary.HPushClient;

/**
 * The message module's services for the other modules. Devices are registered for push through
 * the push client, with the token of the channel this phone uses. Chat is off in this build (see
 * HandIM).
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/catlmsg/catlmsgprovider")
public class MessageProvider implements IMessageProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void registerDevice(String deviceId) {
        HPushClient.getInstance().registerDevice(deviceId);
    }

    @Override
    public void connectIM(String userId, String imToken, ResultCallback callback) {
        if (callback != null) {
            callback.onError(-1, "Chat is not enabled (Constants.IM_ENABLE " + Constants.IM_ENABLE + ")");
        }
    }

    @Override
    public void refreshUserInfo(String id) {
        // Chat keeps no profiles while it is off; there is nothing to reload.
    }

    @Override
    public void startConversation(Context context, String id, String name, int type, Bundle extras) {
        HandIM.getInstance().startConversation(context, id, name, type, extras);
    }
}
