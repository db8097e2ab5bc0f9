package com.zennomex.baselibrary.rxbus;

/**
 * Message lists changed. type 0: local groups changed (read state, order), reload them;
 * 1: new messages arrived on the server.
 */
public class MessageUpdateEvent {

    private final int type;

    public MessageUpdateEvent() {
        this(0);
    }

    public MessageUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
