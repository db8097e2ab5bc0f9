/*
 * Holds a file message's fields, carries them through a Parcel, and converts them to and from the
 * message's JSON content. Only url, fileName and fileSize go into the JSON. progress and localPath
 * travel only in the Parcel, so a message parsed from JSON has progress 0 and no local path.
 */
package com.zennomex.im.message;

import android.os.Parcel;

import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file chat message: the file's raw URL on the file service (or, before it is sent, its path on
 * this phone), its name and size, and the download progress on this phone.
 */
public class HFileMessage extends MessageType {

    private String url;
    private String fileName;
    private long fileSize;
    private int progress;
    private String localPath;

    public HFileMessage() {
    }

    protected HFileMessage(Parcel in) {
        super(in);
        // Fields are read in the same order writeToParcel writes them, after the base class's
        // fields.
        url = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        progress = in.readInt();
        localPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the base fields in the order the Parcel constructor reads them. A new
        // field has to go in at the same place in both.
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeInt(progress);
        dest.writeString(localPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HFileMessage> CREATOR = new Creator<HFileMessage>() {
        @Override
        public HFileMessage createFromParcel(Parcel in) {
            return new HFileMessage(in);
        }

        @Override
        public HFileMessage[] newArray(int size) {
            return new HFileMessage[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The file on this phone, for a message not sent yet.
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public JSONObject getContentObject() {
        // Starts from the base class's JSON object and adds this type's fields and the "FileMsg"
        // tag.
        JSONObject data = getJSONObject();
        try {
            data.put("url", url);
            data.put("fileName", fileName);
            data.put("fileSize", fileSize);
            data.put("messageType", "FileMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static HFileMessage getMessageType(JSONObject json) {
        HFileMessage message = new HFileMessage();
        // A missing url or fileName becomes an empty string through optString, and a missing size
        // becomes 0 through optLong.
        message.setUrl(json.optString("url"));
        message.setFileName(json.optString("fileName"));
        message.setFileSize(json.optLong("fileSize"));
        return message;
    }
}
