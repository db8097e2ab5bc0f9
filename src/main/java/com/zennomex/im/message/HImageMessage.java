/*
 * Holds an image chat message as local, remote and thumbnail URIs, passes it between Android
 * components through Parcel, and converts it to and from JSON. getContentObject writes the remote
 * URI with any redirect wrapper stripped by getOriginPath, and getMessageType rebuilds a message
 * with only the remote URI set from that same url field. Parceling writes the superclass state
 * first, then the three URIs in a fixed order that the Parcel constructor reads back.
 */
package com.zennomex.im.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class HImageMessage extends MessageType implements Parcelable {

    private Uri localUri;
    private Uri remoteUri;
    private Uri thumbUri;

    public HImageMessage() {

    }

    protected HImageMessage(Parcel in) {
        // Reads must mirror writeToParcel exactly: superclass data first, then the local, remote
        // and thumbnail URIs; reordering either side shifts every later field.
        super(in);
        localUri = in.readParcelable(Uri.class.getClassLoader());
        remoteUri = in.readParcelable(Uri.class.getClassLoader());
        thumbUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.localUri, flags);
        dest.writeParcelable(this.remoteUri, flags);
        dest.writeParcelable(this.thumbUri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HImageMessage> CREATOR = new Creator<HImageMessage>() {
        @Override
        public HImageMessage createFromParcel(Parcel in) {
            return new HImageMessage(in);
        }

        @Override
        public HImageMessage[] newArray(int size) {
            return new HImageMessage[size];
        }
    };

    @Override
    public JSONObject getContentObject() {
        // If remoteUri is null, toString throws inside the try, the exception is printed, and the
        // object is returned without url or messageType, since url is put first.
        JSONObject data = getJSONObject();

        try {
            data.put("url", getOriginPath(remoteUri.toString()));
            data.put("messageType", "ImgMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static HImageMessage getMessageType(JSONObject jsonObject) {
        HImageMessage message = new HImageMessage();
        message.setRemoteUri(Uri.parse(jsonObject.optString("url")));
        return message;
    }

    /**
     * 从redirect路径提取原始地址
     */
    private static String getOriginPath(String url) {
        String rawUrl = url;
        // Keeps only the text after the first "&url=" and before any second one, e.g.
        // "a?x=1&url=b" gives "b"; input without the marker is returned unchanged.
        if (url.contains("&url=")) {
            String[] urlArray = url.split("&url=");
            rawUrl = urlArray[1];
        }
        return rawUrl;
    }

    /**
     * 原始url转化成redirect的url
     */
    private static String getRemotePath(String url) {
        // Builds the redirect form that getOriginPath undoes: a fixed endpoint and bucket query,
        // the current access token, then the raw url appended last without encoding.
        StringBuilder buffer = new StringBuilder();
        buffer.append("https://files.example:9443/hfle/v1/files/redirect-url?");
        buffer.append("bucketName=hipsimfile");
        buffer.append("&access_token=" + Hippius.getAccessToken());
        buffer.append("&url=" + url);
        return buffer.toString();
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }
}
