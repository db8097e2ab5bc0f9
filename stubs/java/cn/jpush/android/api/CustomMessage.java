// Stand-in for the JPush SDK's custom (pass-through) message (cn.jpush.android.api.CustomMessage).
package cn.jpush.android.api;

public class CustomMessage {

    public String contentType;
    public String message;
    /**
     * A JSON text.
     */
    public String extra;

    public CustomMessage(String contentType, String message, String extra) {
        this.contentType = contentType;
        this.message = message;
        this.extra = extra;
    }
}
