package com.zennomex.baselibrary.rxbus;

/**
 * A small notice between screens: what happened and the object it is about.
 */
public class SimpleEvent {

    public enum Event {
        /**
         * The business-card background changed; the extra is the server card or a drawable id.
         */
        ACTION_BUSINESS_CARD_CHANGED
    }

    private final Event action;
    private final Object extra;

    public SimpleEvent(Event action, Object extra) {
        this.action = action;
        this.extra = extra;
    }

    public Event getAction() {
        return action;
    }

    public Object getExtra() {
        return extra;
    }
}
