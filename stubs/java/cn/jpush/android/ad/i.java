// Stand-in for an obfuscated JPush SDK internal (cn.jpush.android.ad.i): closes quietly.
package cn.jpush.android.ad;

import java.io.Closeable;
import java.io.IOException;

public class i {

    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do about a failed close
        }
    }
}
