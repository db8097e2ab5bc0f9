/*
 * Copies a message group field by field between the MsgGroupInfo bean and its TMessageGroup row,
 * keeping the latest message in the row as a JSON string written and read with Gson. MsgGroupStore
 * uses the first conversion to list stored groups and the second to create a row when a group is
 * pinned.
 */
package com.lorreno.message.utils;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;

/**
 * Conversions between the message module's beans and their database rows.
 */
public class Utils {

    private static final Gson GSON = new Gson();

    public static MsgGroupInfo tMessageGroup2MsgGroupInfo(TMessageGroup group) {
        MsgGroupInfo info = new MsgGroupInfo();
        info.setGroupId(group.getGroupId());
        info.setGroupName(group.getGroupName());
        info.setGroupCode(group.getGroupCode());
        info.setTenantId(group.getTenantId());
        info.setGroupIconUrl(group.getGroupIconUrl());
        info.setUnreadMessageCount(group.getUnreadMessageCount());
        info.setLastReadMessageId(group.getLastReadMessageId());
        info.setStatus(group.getStatus());
        info.setTopTime(group.getTopTime());
        // A null column, or a Gson result of null, gives an empty LatestMessage, so the returned
        // info never holds null there.
        MsgGroupInfo.LatestMessage latest = null;
        if (group.getLatestMessage() != null) {
            latest = GSON.fromJson(group.getLatestMessage(), MsgGroupInfo.LatestMessage.class);
        }
        info.setLatestMessage(latest != null ? latest : new MsgGroupInfo.LatestMessage());
        return info;
    }

    /**
     * The row of ownerId for info. Pin state (status, topTime) is local: it is taken from row
     * when one is given, which is then updated in place.
     */
    public static TMessageGroup msgGroupInfo2TMessageGroup(MsgGroupInfo info, String ownerId, TMessageGroup row) {
        // A given row is changed in place and returned, not copied.
        TMessageGroup group = row != null ? row : new TMessageGroup();
        group.setOwnerId(ownerId);
        group.setGroupId(info.getGroupId());
        group.setGroupName(info.getGroupName());
        group.setGroupCode(info.getGroupCode());
        group.setTenantId(info.getTenantId());
        group.setGroupIconUrl(info.getGroupIconUrl());
        group.setUnreadMessageCount(info.getUnreadMessageCount());
        group.setLastReadMessageId(info.getLastReadMessageId());
        // Only a new row takes status and topTime from info, so a stored row pinned with status 1
        // stays pinned even when info says 0.
        if (row == null) {
            group.setStatus(info.getStatus());
            group.setTopTime(info.getTopTime());
        }
        group.setLatestMessage(info.getLatestMessage() == null ? null : GSON.toJson(info.getLatestMessage()));
        return group;
    }
}
