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
    private String id;
    private String platform;

    public SearchMessage() {
    }

    /**
     * A year header row of a list: objectName "YEAR", the year in id.
     */
    public static SearchMessage year(String year) {
        SearchMessage header = new SearchMessage();
        header.objectName = "YEAR";
        header.id = year;
        return header;
    }

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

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
        public static final String UrlMsg = "RC:UrlMsg";
        public static final String UrlMsg_HIM = "UrlMsg";
    }
}
