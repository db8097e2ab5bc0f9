package com.zennomex.baselibrary.dto;

/**
 * A tap on a "click" menu button: the channel answers with the button's preset message. Both ids
 * are encoded.
 */
public class MenuClickMsg {

    private String messageId;
    private String groupId;

    public MenuClickMsg(String messageId, String groupId) {
        this.messageId = messageId;
        this.groupId = groupId;
    }
}
