package com.zennomex.baselibrary.communication;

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
}
