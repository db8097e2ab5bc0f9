/*
 * Holds one message as the server sends it and carries it between Android components as a
 * Parcelable. Nested UrlMsg and RichTextMsg carry the link and rich-text payloads as typed lists,
 * which are parcelled with their own CREATORs. getUIType turns the stored type code and UI type
 * into the layout number that callers use, with recalled messages overriding everything. The
 * Parcel constructor reads fields in the same order writeToParcel writes them. Any field added
 * must go in the same position in both, or every later value is read into the wrong field.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Message implements Parcelable {

    private String messageId;
    private String messageTypeCode;
    private String messageSendType;
    private String senderId;
    private String title;
    private String summary;
    private String content;
    private String creationDate;
    private String shareTo;
    private String submenuId;
    private String actionDesc;
    private String forward;
    private String skeletonScreen;
    private String expire;
    private String message;
    /**
     * Starts at -1 instead of Java's default 0, and the parcel round trip keeps whatever value it
     * holds.
     */
    private int flag = -1;
    /**
     * Zero means the object carries no UI type of its own, and getUIType then derives one from
     * messageTypeCode.
     */
    private int UIType;
    private boolean preview;
    private ArrayList<UrlMsg> urlMsgs;
    private ArrayList<RichTextMsg> rtMsgs;

    public Message() {
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public void setMessageTypeCode(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    public String getMessageSendType() {
        return messageSendType;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

    public String getSubmenuId() {
        return submenuId;
    }

    public void setSubmenuId(String submenuId) {
        this.submenuId = submenuId;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public String getForward() {
        return forward;
    }

    public String getSkeletonScreen() {
        return skeletonScreen;
    }

    public String getExpire() {
        return expire;
    }

    public String getMessage() {
        return message;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * A recalled message shows as the gray notice (5), whatever it was before; a copy made on the
     * phone, with no UI type of the server's, shows by its type code.
     */
    public int getUIType() {
        // Worked cases: code REVERT with UIType 2 gives 5, code RT with UIType 0 gives 3, and code
        // RT with UIType 2 gives 2. Calling equals on the constant means a null code matches no
        // branch and cannot throw.
        if (MessageType.REVERT.equals(messageTypeCode)) return 5;
        if (UIType == 0 && MessageType.RT.equals(messageTypeCode)) return 3;
        if (UIType == 0 && MessageType.URL.equals(messageTypeCode)) return 4;
        return UIType;
    }

    /**
     * The raw value is stored as given, but getUIType still returns 5 for REVERT whatever is set
     * here.
     */
    public void setUIType(int UIType) {
        this.UIType = UIType;
    }

    public boolean isPreview() {
        return preview;
    }

    public ArrayList<UrlMsg> getUrlMsgs() {
        return urlMsgs;
    }

    public void setUrlMsgs(ArrayList<UrlMsg> urlMsgs) {
        this.urlMsgs = urlMsgs;
    }

    public ArrayList<RichTextMsg> getRtMsgs() {
        return rtMsgs;
    }

    public void setRtMsgs(ArrayList<RichTextMsg> rtMsgs) {
        this.rtMsgs = rtMsgs;
    }

    /**
     * True only when messageId is non-null; no other field is checked.
     */
    public boolean isMessage() {
        return messageId != null;
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    protected Message(Parcel in) {
        messageId = in.readString();
        messageTypeCode = in.readString();
        messageSendType = in.readString();
        senderId = in.readString();
        title = in.readString();
        summary = in.readString();
        content = in.readString();
        creationDate = in.readString();
        shareTo = in.readString();
        submenuId = in.readString();
        actionDesc = in.readString();
        forward = in.readString();
        skeletonScreen = in.readString();
        expire = in.readString();
        message = in.readString();
        flag = in.readInt();
        UIType = in.readInt();
        // preview was written as one byte, 1 or 0, so any non-zero byte reads as true.
        preview = in.readByte() != 0;
        // Both lists are rebuilt through the nested types' CREATORs, which must match the
        // writeTypedList calls below.
        urlMsgs = in.createTypedArrayList(UrlMsg.CREATOR);
        rtMsgs = in.createTypedArrayList(RichTextMsg.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor expects, field for field.
        dest.writeString(messageId);
        dest.writeString(messageTypeCode);
        dest.writeString(messageSendType);
        dest.writeString(senderId);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(creationDate);
        dest.writeString(shareTo);
        dest.writeString(submenuId);
        dest.writeString(actionDesc);
        dest.writeString(forward);
        dest.writeString(skeletonScreen);
        dest.writeString(expire);
        dest.writeString(message);
        // flag and UIType are written as raw ints, so the -1 default and a UIType of 0 survive the
        // trip unchanged, and getUIType behaves the same after unparcelling.
        dest.writeInt(flag);
        dest.writeInt(UIType);
        dest.writeByte((byte) (preview ? 1 : 0));
        dest.writeTypedList(urlMsgs);
        dest.writeTypedList(rtMsgs);
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are in the parcel.
        return 0;
    }

    /**
     * Android finds this public static field by name when it recreates a Message from a Parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public static class MessageSendType {

        public static final String UM = "UM";
        public static final String DM = "DM";
    }

    /**
     * getUIType compares messageTypeCode against these exact strings, and the comparison is
     * case-sensitive.
     */
    public static class MessageType {

        public static final String REVERT = "REVERT";
        public static final String RT = "RT";
        public static final String URL = "URL";
    }

    /**
     * Holds a link payload; hideNavigation is a Boolean, so it can be true, false or unset (null).
     */
    public static class UrlMsg implements Parcelable {

        private String urlMsgId;
        private String redirectUrll;
        private String title;
        private String coverUrl;
        private String summary;
        private Boolean hideNavigation;

        public UrlMsg() {
        }

        /**
         * This constructor leaves urlMsgId and hideNavigation null.
         */
        public UrlMsg(String redirectUrll, String title, String coverUrl, String summary) {
            this.redirectUrll = redirectUrll;
            this.title = title;
            this.coverUrl = coverUrl;
            this.summary = summary;
        }

        public String getUrlMsgId() {
            return urlMsgId;
        }

        public String getRedirectUrll() {
            return redirectUrll;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getSummary() {
            return summary;
        }

        public Boolean getHideNavigation() {
            return hideNavigation;
        }

        protected UrlMsg(Parcel in) {
            urlMsgId = in.readString();
            redirectUrll = in.readString();
            title = in.readString();
            coverUrl = in.readString();
            summary = in.readString();
            // readValue with the Boolean class loader restores the null, true or false that
            // writeValue stored.
            hideNavigation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the UrlMsg Parcel constructor: five strings, then the Boolean
            // value.
            dest.writeString(urlMsgId);
            dest.writeString(redirectUrll);
            dest.writeString(title);
            dest.writeString(coverUrl);
            dest.writeString(summary);
            dest.writeValue(hideNavigation);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UrlMsg> CREATOR = new Creator<UrlMsg>() {
            @Override
            public UrlMsg createFromParcel(Parcel source) {
                return new UrlMsg(source);
            }

            @Override
            public UrlMsg[] newArray(int size) {
                return new UrlMsg[size];
            }
        };
    }

    /**
     * Holds a rich-text payload; hasFile is a plain boolean that defaults to false, and
     * hideNavigation is a nullable Boolean.
     */
    public static class RichTextMsg implements Parcelable {

        private String rtMsgUrl;
        private String title;
        private String coverUrl;
        private String summary;
        private boolean hasFile;
        private Boolean hideNavigation;

        public RichTextMsg() {
        }

        /**
         * This constructor leaves hasFile false and hideNavigation null.
         */
        public RichTextMsg(String rtMsgUrl, String title, String coverUrl, String summary) {
            this.rtMsgUrl = rtMsgUrl;
            this.title = title;
            this.coverUrl = coverUrl;
            this.summary = summary;
        }

        public String getRtMsgUrl() {
            return rtMsgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getSummary() {
            return summary;
        }

        public boolean isHasFile() {
            return hasFile;
        }

        public Boolean getHideNavigation() {
            return hideNavigation;
        }

        protected RichTextMsg(Parcel in) {
            rtMsgUrl = in.readString();
            title = in.readString();
            coverUrl = in.readString();
            summary = in.readString();
            // hasFile travels as one byte, while hideNavigation uses readValue so that null
            // survives.
            hasFile = in.readByte() != 0;
            hideNavigation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the RichTextMsg Parcel constructor: four strings, then a byte,
            // then the Boolean value.
            dest.writeString(rtMsgUrl);
            dest.writeString(title);
            dest.writeString(coverUrl);
            dest.writeString(summary);
            dest.writeByte((byte) (hasFile ? 1 : 0));
            dest.writeValue(hideNavigation);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RichTextMsg> CREATOR = new Creator<RichTextMsg>() {
            @Override
            public RichTextMsg createFromParcel(Parcel source) {
                return new RichTextMsg(source);
            }

            @Override
            public RichTextMsg[] newArray(int size) {
                return new RichTextMsg[size];
            }
        };
    }
}
