/*
 * Carries a plain text chat message: the text is copied across processes after the common
 * MessageType part, and it is written to and read from JSON under the key "content" with
 * messageType "TxtMsg".
 */
package com.zennomex.im.message;

import android.os.Parcel;

import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text chat message.
 */
public class HTextMessage extends MessageType {

    private String text;

    public HTextMessage() {
    }

    /**
     * Must read in the same order writeToParcel writes: the superclass part, then text.
     */
    protected HTextMessage(Parcel in) {
        super(in);
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HTextMessage> CREATOR = new Creator<HTextMessage>() {
        @Override
        public HTextMessage createFromParcel(Parcel in) {
            return new HTextMessage(in);
        }

        @Override
        public HTextMessage[] newArray(int size) {
            return new HTextMessage[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public JSONObject getContentObject() {
        JSONObject data = getJSONObject();
        try {
            data.put("content", text);
            data.put("messageType", "TxtMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reverses getContentObject for the text only. A missing "content" gives empty text, and the
     * common fields are left for the caller to set.
     */
    public static HTextMessage getMessageType(JSONObject json) {
        HTextMessage message = new HTextMessage();
        message.setText(json.optString("content"));
        return message;
    }
}
