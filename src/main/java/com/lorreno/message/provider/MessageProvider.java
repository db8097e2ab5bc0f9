package com.lorreno.message.provider;

import android.content.Context;
import android.os.Bundle;

import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.dto.RegisterPush;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.HandIM;

import io.reactivex.schedulers.Schedulers;

/**
 * The message module's services for the other modules. Devices are registered with the message
 * service directly: the push channels (and their tokens) are not part of this build, so the
 * device goes without a push token. Chat is off in this build (see HandIM).
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/catlmsg/catlmsgprovider")
public class MessageProvider implements IMessageProvider {
    private static final String TAG = "MessageProvider";

    @Override
    public void init(Context context) {
    }

    @Override
    public void registerDevice(String deviceId) {
        if (StringUtils.isEmpty(deviceId)) {
            return;
        }
        RetrofitClient.getInstance().getService(ApiService.class)
                .registerDevice(new RegisterPush(deviceId, null, null))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> LogUtils.e(TAG, "device registered: " + response.code()),
                        Throwable::printStackTrace);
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
