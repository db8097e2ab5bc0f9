/*
 * Subclasses add their own fields after the common ones: their Parcel constructor calls super(in)
 * first and their writeToParcel calls super first, so the shared part always leads the parcel. The
 * uid is created for each new instance and is kept through parcelling and through setMessage,
 * while setMessage brings in what the server assigned. getObjectName derives the kind from the
 * subclass's getContentObject.
 */
package com.zennomex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The content of a chat message. Each kind writes itself as a JSON object (getContentObject) on
 * top of the common part (getJSONObject). Around the content it carries where the message goes
 * (targetId, conversationType 1 single / 2 group), who sent it and when, its local uid, its send
 * status and its read state.
 */
public abstract class MessageType implements Parcelable {

    public enum MessageDirection {SEND, RECEIVE}

    public enum SentStatus {SENDING, FAIL, SENT}

    private String messageId;
    /**
     * A fresh random UUID for each message built locally. The Parcel constructor replaces it with
     * the parcelled one, so a copy in another component keeps the same uid.
     */
    private String uid = UUID.randomUUID().toString();
    private String targetId;
    private int conversationType;
    private String senderId;
    private String senderName;
    private String imageUrl;
    private long sendTime;
    /**
     * New messages count as outgoing until setMessageDirection says otherwise.
     */
    private MessageDirection messageDirection = MessageDirection.SEND;
    private SentStatus sendStatus;
    /**
     * Boxed, so it can also be null; the parcel keeps that null through writeValue.
     */
    private Boolean read;
    private boolean needReceipt;
    private int readNum;

    public MessageType() {
    }

    protected MessageType(Parcel in) {
        messageId = in.readString();
        uid = in.readString();
        targetId = in.readString();
        conversationType = in.readInt();
        senderId = in.readString();
        senderName = in.readString();
        imageUrl = in.readString();
        sendTime = in.readLong();
        // Enums travel as ordinals, so reordering or inserting constants in MessageDirection or
        // SentStatus changes what a parcel decodes to.
        messageDirection = MessageDirection.values()[in.readInt()];
        int status = in.readInt();
        // -1 stands for a null status, as writeToParcel encodes it; for example, 2 decodes to
        // SENT.
        sendStatus = status < 0 ? null : SentStatus.values()[status];
        // readValue pairs with writeValue, which records the type and so can restore null, TRUE or
        // FALSE.
        read = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The boolean is stored as one byte, 1 for true and 0 for false.
        needReceipt = in.readByte() != 0;
        readNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(uid);
        dest.writeString(targetId);
        dest.writeInt(conversationType);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(imageUrl);
        dest.writeLong(sendTime);
        dest.writeInt(messageDirection.ordinal());
        // A null status is written as -1, a value no ordinal can take.
        dest.writeInt(sendStatus == null ? -1 : sendStatus.ordinal());
        dest.writeValue(read);
        dest.writeByte((byte) (needReceipt ? 1 : 0));
        dest.writeInt(readNum);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUid() {
        return uid;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(SentStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public boolean isNeedReceipt() {
        return needReceipt;
    }

    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    /**
     * Takes over the state the server gave another copy of this message: id, time, status, reads.
     */
    public void setMessage(MessageType other) {
        // Leaves uid, target, sender, direction and content alone. The local copy keeps its
        // identity and only gains the server's id, time, status and read counts.
        messageId = other.messageId;
        sendTime = other.sendTime;
        sendStatus = other.sendStatus;
        read = other.read;
        needReceipt = other.needReceipt;
        readNum = other.readNum;
    }

    /**
     * The part every kind shares: the message id once the message has one.
     */
    protected JSONObject getJSONObject() {
        JSONObject data = new JSONObject();
        try {
            // Before the server assigns an id, the key is left out entirely.
            if (messageId != null) {
                data.put("messageId", messageId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public abstract JSONObject getContentObject();

    /**
     * The name the message kind travels under (TxtMsg, ImgMsg, FileMsg, MultiMsg, ImgTextMsg).
     */
    public String getObjectName() {
        // Builds the full content object on every call just to read one key. A kind that puts no
        // messageType yields empty text.
        return getContentObject().optString("messageType");
    }
}
