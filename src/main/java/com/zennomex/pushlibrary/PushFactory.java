/*
 * Maps a device OS code from DeviceOSUtil to a push provider, and never returns null. Codes 1, 2
 * and 5 create their providers directly, while 3 and 4 load theirs by class name at runtime so
 * those modules need not be linked in. Any other code, or a class that fails to load or
 * instantiate, gives JPush.
 */
package com.zennomex.pushlibrary;

import com.flyme.FlymePush;
import com.zennomex.baselibrary.utils.LogUtils;
import com.huawei.HMSPush;
import com.jpush.JPush;
import com.xiaomi.MIPush;

public class PushFactory {

    public IPush getPush(int os) {
        LogUtils.e("PUSH",os+"");
        IPush push = null;
        switch (os) {
            case 1:
                push = new HMSPush();
                break;
            case 2:
                push = new MIPush();
                break;
            case 3:
                try {
                    // The class needs an accessible no-argument constructor. The three caught
                    // exceptions are logged and leave push null, so the JPush default applies.
                    Class<?> aClass = Class.forName("com.zennomex.rongim.RongPush");
                    push = (IPush) aClass.newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    Class<?> aClass = Class.forName("com.zennomex.neteaseimlib.NetPush");
                    push = (IPush) aClass.newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                push = new FlymePush();
                break;
        }

        //其他情况或加载失败时默认使用极光推送
        if (push == null) {
            push = new JPush();
        }
        return push;
    }
}
