// Stand-in for the JPush SDK's notification message (cn.jpush.android.api.NotificationMessage).
package cn.jpush.android.api;

public class NotificationMessage {

    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The sender's key-value pairs, as a JSON object. */
    public String notificationExtras;

    public NotificationMessage(int notificationId, String notificationTitle, String notificationContent, String notificationExtras) {
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }
}
