package com.zennomex.baselibrary.bean;

/**
 * Do-not-disturb of one message group: sent to set it, and answered with the state now stored.
 */
public class MsgGroupDnd {

    private String groupId;
    private boolean dnd;

    public MsgGroupDnd(String groupId, boolean dnd) {
        this.groupId = groupId;
        this.dnd = dnd;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isDnd() {
        return dnd;
    }
}
