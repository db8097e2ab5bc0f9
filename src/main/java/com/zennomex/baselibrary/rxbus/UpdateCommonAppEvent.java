package com.zennomex.baselibrary.rxbus;

/**
 * Posted by the app search while common apps are edited: operation 1 adds the app to the common
 * apps, 2 removes it; fromArea for the home page's main apps.
 */
public class UpdateCommonAppEvent {

    public String menuId;
    public int operation;
    public boolean fromArea;

    public UpdateCommonAppEvent(String menuId, int operation, boolean fromArea) {
        this.menuId = menuId;
        this.operation = operation;
        this.fromArea = fromArea;
    }
}
