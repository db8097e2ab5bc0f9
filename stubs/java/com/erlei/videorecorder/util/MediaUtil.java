// Stand-in for com.erlei.videorecorder's media helpers, written from its callers: MediaInfo, one
// recorded clip (its path, file name and thumbnail file name), Parcelable for intents and
// Serializable for VideoRecorderUtil's config.dat.
package com.erlei.videorecorder.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaUtil {

    public static class MediaInfo implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;

        private String path;
        private String fileName;
        private String thumbnail;

        public MediaInfo(String path, String fileName, String thumbnail) {
            this.path = path;
            this.fileName = fileName;
            this.thumbnail = thumbnail;
        }

        protected MediaInfo(Parcel in) {
            path = in.readString();
            fileName = in.readString();
            thumbnail = in.readString();
        }

        public String getPath() {
            return path;
        }

        public String getFileName() {
            return fileName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(fileName);
            dest.writeString(thumbnail);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
            @Override
            public MediaInfo createFromParcel(Parcel in) {
                return new MediaInfo(in);
            }

            @Override
            public MediaInfo[] newArray(int size) {
                return new MediaInfo[size];
            }
        };
    }
}
