// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage): a pass-through
// message carries content, a notification its id, title and description.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final boolean passThrough;
    private final int notifyId;
    private final String title;
    private final String description;
    private final String content;

    public MiPushMessage(boolean passThrough, int notifyId, String title, String description, String content) {
        this.passThrough = passThrough;
        this.notifyId = notifyId;
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
