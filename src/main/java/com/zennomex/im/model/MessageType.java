package com.zennomex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a chat message. Each kind writes itself as a JSON object (getContentObject) on
 * top of the common part (getJSONObject).
 */
public abstract class MessageType implements Parcelable {

    private String messageId;

    public MessageType() {
    }

    protected MessageType(Parcel in) {
        messageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * The part every kind shares: the message id once the message has one.
     */
    protected JSONObject getJSONObject() {
        JSONObject data = new JSONObject();
        try {
            if (messageId != null) {
                data.put("messageId", messageId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public abstract JSONObject getContentObject();
}
