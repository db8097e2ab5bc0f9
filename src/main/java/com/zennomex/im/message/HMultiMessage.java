/*
 * Wraps a list of other messages as one. In JSON each inner message becomes an entry with its
 * objectName, its own content object, and its sender and time. Parsing hands each entry to
 * HIMContext by objectName and restores those fields. In a Parcel the list is written as a count
 * followed by each message.
 */
package com.zennomex.im.message;

import android.os.Parcel;

import com.zennomex.im.HIMContext;
import com.zennomex.im.model.MessageType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Several messages forwarded as one (merged forward), each with its sender and time.
 */
public class HMultiMessage extends MessageType {

    /**
     * Starts as an empty list; the list constructor keeps the passed list itself, not a copy.
     */
    private ArrayList<MessageType> messageTypes = new ArrayList<>();

    public HMultiMessage() {
    }

    public HMultiMessage(ArrayList<MessageType> messageTypes) {
        this.messageTypes = messageTypes;
    }

    protected HMultiMessage(Parcel in) {
        super(in);
        // The count written first tells how many messages to read back.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // The MessageType class loader is passed so the Parcel can load and rebuild each
            // message's own class.
            messageTypes.add(in.readParcelable(MessageType.class.getClassLoader()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(messageTypes.size());
        for (MessageType message : messageTypes) {
            dest.writeParcelable(message, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HMultiMessage> CREATOR = new Creator<HMultiMessage>() {
        @Override
        public HMultiMessage createFromParcel(Parcel in) {
            return new HMultiMessage(in);
        }

        @Override
        public HMultiMessage[] newArray(int size) {
            return new HMultiMessage[size];
        }
    };

    public ArrayList<MessageType> getMessageTypes() {
        return messageTypes;
    }

    @Override
    public JSONObject getContentObject() {
        JSONObject data = getJSONObject();
        try {
            JSONArray list = new JSONArray();
            for (MessageType message : messageTypes) {
                JSONObject one = new JSONObject();
                one.put("objectName", message.getObjectName());
                // Uses the inner message's own getContentObject, so nested content follows that
                // type's format.
                one.put("content", message.getContentObject());
                one.put("senderId", message.getSenderId());
                one.put("senderName", message.getSenderName());
                one.put("imageUrl", message.getImageUrl());
                one.put("sendTime", message.getSendTime());
                list.put(one);
            }
            data.put("messages", list);
            data.put("messageType", "MultiMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static HMultiMessage getMessageType(JSONObject json) {
        HMultiMessage message = new HMultiMessage();
        JSONArray list = json.optJSONArray("messages");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject one = list.optJSONObject(i);
            // Entries whose objectName HIMContext cannot parse come back null and are dropped, so
            // the result can hold fewer messages than the array.
            MessageType inner = HIMContext.getInstance().parse(one.optString("objectName"), one.optJSONObject("content"));
            if (inner == null) continue;
            // optString with a null default leaves missing sender fields null; a missing sendTime
            // becomes 0.
            inner.setSenderId(one.optString("senderId", null));
            inner.setSenderName(one.optString("senderName", null));
            inner.setImageUrl(one.optString("imageUrl", null));
            inner.setSendTime(one.optLong("sendTime"));
            // Each inner message is marked SENT, whatever state it had.
            inner.setSendStatus(SentStatus.SENT);
            message.messageTypes.add(inner);
        }
        return message;
    }
}
