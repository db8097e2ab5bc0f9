package com.zennomex.baselibrary.rxbus;

/**
 * A message group (channel) was created for the user (type 1) or deleted (type 0).
 */
public class ChannelPermissionUpdateEvent {

    private final String channelId;
    private final int type;

    public ChannelPermissionUpdateEvent(String channelId, int type) {
        this.channelId = channelId;
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getType() {
        return type;
    }
}
