package com.zennomex.face.util;

/**
 * The face screen's message hub; one per process.
 */
public class NotifyMessageManager {
    private static final NotifyMessageManager INSTANCE = new NotifyMessageManager();

    public static NotifyMessageManager getInstance() {
        return INSTANCE;
    }
}
