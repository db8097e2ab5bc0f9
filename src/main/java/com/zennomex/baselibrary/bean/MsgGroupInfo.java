/*
 * Holds one message group for display and for passing between Android components as a Parcelable.
 * Its compare method lets one instance act as a sorter for group lists. Status and topTime decide
 * where pinned groups go, and the nested LatestMessage's creationDate string orders the rest.
 * equals and hashCode key on groupId and fall back to groupCode, so entries with no id can still
 * be told apart. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * A message group: a channel, or the IM / other-tenants entries of the message tab (groupCode
 * msg_im_code, msg_other_tenants_code). As a Comparator it orders pinned groups first (latest pin
 * first), then by the time of the latest message, newest first. Two infos are equal when their
 * group ids are.
 */
public class MsgGroupInfo implements Parcelable, Comparator<MsgGroupInfo> {

    private String groupId;
    private String groupName;
    private String groupCode;
    private String tenantId;
    private String groupIconUrl;
    private String description;
    private String letter;
    /**
     * Stored as set; no method here clamps or changes it.
     */
    private int unreadMessageCount;
    private String lastReadMessageId;
    /**
     * subscribed and compelSubscribe are Boolean objects, not booleans, so null is kept apart from
     * false, including across the parcel.
     */
    private Boolean subscribed;
    private Boolean compelSubscribe;
    private boolean dnd;
    private int status;
    /**
     * compare reads this only when both groups have status 1, and a larger value sorts earlier.
     */
    private long topTime;
    private LatestMessage latestMessage;

    public MsgGroupInfo() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getGroupIconUrl() {
        return groupIconUrl;
    }

    public void setGroupIconUrl(String groupIconUrl) {
        this.groupIconUrl = groupIconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getLastReadMessageId() {
        return lastReadMessageId;
    }

    public void setLastReadMessageId(String lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
    }

    /**
     * Null when the user may not subscribe to the channel himself.
     */
    public Boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public Boolean getCompelSubscribe() {
        return compelSubscribe;
    }

    public boolean isDnd() {
        return dnd;
    }

    public void setDnd(boolean dnd) {
        this.dnd = dnd;
    }

    /**
     * 0 normal, 1 pinned to the top.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public LatestMessage getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(LatestMessage latestMessage) {
        this.latestMessage = latestMessage;
    }

    @Override
    public int compare(MsgGroupInfo a, MsgGroupInfo b) {
        // When the statuses differ, the side whose status is 1 sorts first: a=1, b=0 returns -1,
        // and a=0, b=1 returns 1.
        if (a.status != b.status) {
            return a.status == 1 ? -1 : 1;
        }
        // Runs only when both are pinned: topTime 200 sorts before 100. Equal topTimes, or two
        // unpinned groups, fall through to the message time.
        if (a.status == 1 && a.topTime != b.topTime) {
            return a.topTime > b.topTime ? -1 : 1;
        }
        // A missing latestMessage and a missing creationDate are treated alike, as a null time.
        String timeA = a.latestMessage == null ? null : a.latestMessage.getCreationDate();
        String timeB = b.latestMessage == null ? null : b.latestMessage.getCreationDate();
        // A group with no time sorts after one that has a time: a null and b set returns 1, a set
        // and b null returns -1, and both null returns 0.
        if (timeA == null || timeB == null) {
            return timeA == null ? (timeB == null ? 0 : 1) : -1;
        }
        // "yyyy-MM-dd HH:mm:ss" sorts as text
        return timeB.compareTo(timeA);
    }

    /**
     * With groupId set, only groupId is compared. With groupId null, equality needs the other
     * groupId to be null too and both groupCodes to be equal and non-null. So two infos with no id
     * and no code are equal only when they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MsgGroupInfo)) return false;
        MsgGroupInfo other = (MsgGroupInfo) o;
        return groupId == null ? other.groupId == null && groupCode != null && groupCode.equals(other.groupCode)
                : groupId.equals(other.groupId);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give the id's hash, and id-less infos with equal codes give
        // the code's hash. Infos with neither an id nor a code all hash to 0.
        return groupId != null ? groupId.hashCode() : (groupCode != null ? groupCode.hashCode() : 0);
    }

    /**
     * Reads in the exact order writeToParcel writes; a mismatch would shift every later field.
     */
    protected MsgGroupInfo(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        groupCode = in.readString();
        tenantId = in.readString();
        groupIconUrl = in.readString();
        description = in.readString();
        letter = in.readString();
        unreadMessageCount = in.readInt();
        lastReadMessageId = in.readString();
        // readValue gives back null when null was written, which keeps the three-state meaning of
        // these Booleans.
        subscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        compelSubscribe = (Boolean) in.readValue(Boolean.class.getClassLoader());
        dnd = in.readByte() != 0;
        status = in.readInt();
        topTime = in.readLong();
        // The LatestMessage class loader is passed so the nested Parcelable's CREATOR can be
        // found.
        latestMessage = in.readParcelable(LatestMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor mirrors.
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupCode);
        dest.writeString(tenantId);
        dest.writeString(groupIconUrl);
        dest.writeString(description);
        dest.writeString(letter);
        dest.writeInt(unreadMessageCount);
        dest.writeString(lastReadMessageId);
        dest.writeValue(subscribed);
        dest.writeValue(compelSubscribe);
        dest.writeByte((byte) (dnd ? 1 : 0));
        dest.writeInt(status);
        dest.writeLong(topTime);
        // The nested LatestMessage is written with the same flags this call received.
        dest.writeParcelable(latestMessage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgGroupInfo> CREATOR = new Creator<MsgGroupInfo>() {
        @Override
        public MsgGroupInfo createFromParcel(Parcel source) {
            return new MsgGroupInfo(source);
        }

        @Override
        public MsgGroupInfo[] newArray(int size) {
            return new MsgGroupInfo[size];
        }
    };

    /**
     * The newest message of a group, as the group list shows it.
     */
    public static class LatestMessage implements Parcelable {

        private String messageId;
        private String title;
        private String summary;
        private String creationDate;

        public LatestMessage() {
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getCreationDate() {
            return creationDate;
        }

        /**
         * The four strings are read in the same order writeToParcel writes them.
         */
        protected LatestMessage(Parcel in) {
            messageId = in.readString();
            title = in.readString();
            summary = in.readString();
            creationDate = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(messageId);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeString(creationDate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LatestMessage> CREATOR = new Creator<LatestMessage>() {
            @Override
            public LatestMessage createFromParcel(Parcel source) {
                return new LatestMessage(source);
            }

            @Override
            public LatestMessage[] newArray(int size) {
                return new LatestMessage[size];
            }
        };
    }
}
