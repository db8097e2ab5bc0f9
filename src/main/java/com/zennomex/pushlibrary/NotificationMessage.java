/*
 * Immutable value for a notification: an id, a title and a content, all set once in the
 * constructor and only read afterwards.
 */
package com.zennomex.pushlibrary;

/**
 * A push shown to the user as a notification.
 */
public class NotificationMessage {

    private final int notifyId;
    private final String title;
    private final String content;

    public NotificationMessage(int notifyId, String title, String content) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
