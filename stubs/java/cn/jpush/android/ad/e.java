// Stand-in for an obfuscated JPush SDK internal (cn.jpush.android.ad.e), the base of the SDK's
// in-app download thread: a task whose work is a() and whose name is f_3.
package cn.jpush.android.ad;

import cn.jpush.android.helper.Logger;

public abstract class e implements Runnable {

    protected String f_3;

    public abstract void a();

    @Override
    public void run() {
        try {
            a();
        } catch (Throwable t) {
            Logger.e(String.valueOf(f_3), "task failed: " + t);
        }
    }
}
