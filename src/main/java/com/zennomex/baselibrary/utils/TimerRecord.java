package com.zennomex.baselibrary.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures how long a step takes, e.g. "_HOME": from process start to the home screen drawn.
 * A measurement is logged once, when it ends.
 */
public class TimerRecord {

    private static final String TAG = "TimerRecord";
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    public static void startRecord(String name) {
        STARTS.put(name, SystemClock.elapsedRealtime());
    }

    /**
     * Ends the measurement name; nothing happens when it was not started or has already ended.
     */
    public static void endRecord(String name) {
        Long start = STARTS.remove(name);
        if (start != null) {
            LogUtils.d(TAG, name + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
