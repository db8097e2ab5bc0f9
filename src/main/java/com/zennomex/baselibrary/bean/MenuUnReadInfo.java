package com.zennomex.baselibrary.bean;

/**
 * The unread message count of one micro app.
 */
public class MenuUnReadInfo {

    private String menuId;
    private int messageCount;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
