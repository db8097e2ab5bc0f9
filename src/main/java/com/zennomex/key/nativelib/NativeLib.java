package com.zennomex.key.nativelib;

public class NativeLib {

    // Used to load the 'nativelib' library on application startup.
    static {
        System.loadLibrary("nativelib");
    }

    /**
     * A native method that is implemented by the 'nativelib' native library,
     * which is packaged with this application.
     */
    public static native String getKey();
    public static native boolean init();
    private static boolean init = false;

    public static boolean isInit() {
        return init;
    }

    public static void setInit(boolean init) {
        NativeLib.init = init;
    }

    /**
     * 获取秘钥，首次调用时先初始化原生库
     */
    public static String getK() {
        // init() runs at most once per process. The flag is set whatever init() returns, so
        // getKey() is called either way.
        if (!isInit()) {
            init();
            setInit(true);
        }
        return getKey();
    }
}
