// Stand-in for HMS Push's message service base (com.huawei.hms.push.HmsMessageService): what HMS
// Core calls with a data message (its data, a text). Not a Service here; the app hands one to
// HmsMessaging.setMessageService.
package com.huawei.hms.push;

public abstract class HmsMessageService {

    public void onMessageReceived(String data) {
    }
}
