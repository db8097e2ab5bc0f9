/*
 * Carries one QR code's settings between Android components as a Parcelable: writeToParcel
 * flattens the seven fields, and the Parcel constructor, reached through CREATOR, rebuilds them in
 * the same order. The class has no setters, so within it only that constructor assigns the fields.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One of the user's QR codes: where its payload comes from (apiUrl, with the params template),
 * which field of the answer is encoded, and what the page shows around it.
 */
public class QRCodeInfo implements Parcelable {

    /**
     * None of these fields has a setter; each getter returns whatever was parcelled or otherwise
     * filled in, null included.
     */
    private String qrName;
    private String apiUrl;
    private String params;
    private String outParamKey;
    private String remindMessage;
    private String bottomImage;
    private List<String> operationButton;

    public String getQrName() {
        return qrName;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getParams() {
        return params;
    }

    public String getOutParamKey() {
        return outParamKey;
    }

    public String getRemindMessage() {
        return remindMessage;
    }

    public String getBottomImage() {
        return bottomImage;
    }

    public List<String> getOperationButton() {
        return operationButton;
    }

    protected QRCodeInfo(Parcel in) {
        qrName = in.readString();
        apiUrl = in.readString();
        params = in.readString();
        outParamKey = in.readString();
        remindMessage = in.readString();
        bottomImage = in.readString();
        // Gives back null when a null list was written, since writeStringList marks a null list
        // apart from an empty one.
        operationButton = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor one for one; swapping two
        // lines would shift every later string into the wrong field.
        dest.writeString(qrName);
        dest.writeString(apiUrl);
        dest.writeString(params);
        dest.writeString(outParamKey);
        dest.writeString(remindMessage);
        dest.writeString(bottomImage);
        dest.writeStringList(operationButton);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QRCodeInfo> CREATOR = new Creator<QRCodeInfo>() {
        @Override
        public QRCodeInfo createFromParcel(Parcel source) {
            return new QRCodeInfo(source);
        }

        @Override
        public QRCodeInfo[] newArray(int size) {
            return new QRCodeInfo[size];
        }
    };
}
