package com.zennomex.baselibrary.dto;

/**
 * A collected message. belong is "CHANNEL" for channel messages (messageType TEXT, RT or URL) or
 * the chat platform ("RC", "NE", "HIM") for chat messages (TxtMsg, VcMsg, ImgMsg, FileMsg,
 * ImgTextMsg); the content of a chat message sits in the matching *Content part.
 */
public class CollectionMessage {

    private String id;
    private String belong;
    private String messageType;
    private String userName;
    private String groupName;
    private long sendTimeStamp;
    private String title;
    private String coverUrl;
    private String msgUrl;
    private Boolean hideNavigation;
    private String imMessageContent;
    private FileContent fileContent;
    private UrlContent urlContent;
    private VoiceContent voiceContent;
    private ImageContent imageContent;

    public String getId() {
        return id;
    }

    public String getBelong() {
        return belong;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getUserName() {
        return userName;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getSendTimeStamp() {
        return sendTimeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public Boolean getHideNavigation() {
        return hideNavigation;
    }

    /**
     * For "HIM" messages a JSON object holding the text under "textContent".
     */
    public String getImMessageContent() {
        return imMessageContent;
    }

    public FileContent getFileContent() {
        return fileContent;
    }

    public UrlContent getUrlContent() {
        return urlContent;
    }

    public VoiceContent getVoiceContent() {
        return voiceContent;
    }

    public ImageContent getImageContent() {
        return imageContent;
    }

    public static class FileContent {

        private String name;
        private long size;
        private String url;

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class UrlContent {

        private String coverUrl;
        private String title;
        private String summary;
        private String msgUrl;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getMsgUrl() {
            return msgUrl;
        }
    }

    /**
     * A voice clip: duration in seconds, a url to download or the clip itself in Base64 (content);
     * localPath is set once the clip is on the phone.
     */
    public static class VoiceContent {

        private int duration;
        private String url;
        private String content;
        private transient String localPath;

        public int getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }

    public static class ImageContent {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
