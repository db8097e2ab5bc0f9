/*
 * Carries a link card through the chat: the fields are set by the constructor (tenantId by
 * setTenantId), copied across processes by the Parcel constructor and writeToParcel, written to
 * the wire as JSON by getContentObject and read back by getMessageType. The Parcel order, common
 * MessageType part first and then the six fields, must match on both sides. getContentObject and
 * getMessageType use the same keys, so a card survives a JSON round trip.
 */
package com.zennomex.im.message;

import android.os.Parcel;

import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A link card: a web page or a channel article with its cover, title and summary. forward says
 * where it may be passed on: "CURRENT_ENTERPRISE" only to colleagues of tenantId.
 */
public class HRichTextMessage extends MessageType {

    private String coverUrl;
    private String msgUrl;
    private String title;
    private String summary;
    private String forward;
    private String tenantId;

    public HRichTextMessage(String coverUrl, String msgUrl, String title, String summary, String forward) {
        this.coverUrl = coverUrl;
        this.msgUrl = msgUrl;
        this.title = title;
        this.summary = summary;
        this.forward = forward;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the superclass part first, then coverUrl
     * through tenantId. Any change must be made in both places.
     */
    protected HRichTextMessage(Parcel in) {
        super(in);
        coverUrl = in.readString();
        msgUrl = in.readString();
        title = in.readString();
        summary = in.readString();
        forward = in.readString();
        tenantId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(coverUrl);
        dest.writeString(msgUrl);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(forward);
        dest.writeString(tenantId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HRichTextMessage> CREATOR = new Creator<HRichTextMessage>() {
        @Override
        public HRichTextMessage createFromParcel(Parcel in) {
            return new HRichTextMessage(in);
        }

        @Override
        public HRichTextMessage[] newArray(int size) {
            return new HRichTextMessage[size];
        }
    };

    @Override
    public JSONObject getContentObject() {
        // Starts from the common part, so messageId is included once it is set. org.json drops a
        // key whose value is put as null, so a null forward or tenantId is absent from the result.
        // messageType "ImgTextMsg" is what getObjectName reports for this kind.
        JSONObject data = getJSONObject();
        try {
            data.put("coverUrl", coverUrl);
            data.put("msgUrl", msgUrl);
            data.put("title", title);
            data.put("summary", summary);
            data.put("forward", forward);
            data.put("tenantId", tenantId);
            data.put("messageType", "ImgTextMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getForward() {
        return forward;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * A missing coverUrl, msgUrl, title or summary becomes empty text. forward and tenantId stay
     * null when absent, which matches how getContentObject leaves them out.
     */
    public static HRichTextMessage getMessageType(JSONObject json) {
        HRichTextMessage message = new HRichTextMessage(json.optString("coverUrl"), json.optString("msgUrl"),
                json.optString("title"), json.optString("summary"), json.optString("forward", null));
        message.setTenantId(json.optString("tenantId", null));
        return message;
    }
}
