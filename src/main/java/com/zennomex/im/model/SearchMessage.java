package com.zennomex.im.model;

/**
 * A chat message found in one conversation's history: sender, time, kind (objectName) and text.
 */
public class SearchMessage {

    private String messageId;
    private String fromId;
    private String realName;
    private String imageUrl;
    private String objectName;
    private String content;
    private long imTimeStamp;

    public String getFromId() {
        return fromId;
    }

    public String getRealName() {
        return realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getContent() {
        return content;
    }

    public long getImTimeStamp() {
        return imTimeStamp;
    }

    /**
     * objectName of each kind, as RongCloud names it and as the app's own chat ("_HIM") does.
     */
    public static class Type {
        public static final String FileMsg = "RC:FileMsg";
        public static final String FileMsg_HIM = "FileMsg";
        public static final String ImgMsg = "RC:ImgMsg";
        public static final String ImgMsg_HIM = "ImgMsg";
        public static final String VcMsg = "RC:VcMsg";
        public static final String VcMsg_HIM = "VcMsg";
    }
}
