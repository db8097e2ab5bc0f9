package com.zennomex.baselibrary.bean;

import java.util.List;

/**
 * The bottom menu bar of a channel. A button opens an application ("application"), asks the
 * channel for a preset message ("click"), opens its sub-buttons ("menu") or a web page ("view").
 */
public class GroupMsgMenus {

    private List<Button> groupMenuList;

    public List<Button> getGroupMenuList() {
        return groupMenuList;
    }

    public static class Button {

        private String buttonName;
        private String contentType;
        private String menuId;
        private String messageId;
        private String redirectUrl;
        private List<Button> subButtons;

        public String getButtonName() {
            return buttonName;
        }

        public String getContentType() {
            return contentType;
        }

        public String getMenuId() {
            return menuId;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public List<Button> getSubButtons() {
            return subButtons;
        }
    }
}
