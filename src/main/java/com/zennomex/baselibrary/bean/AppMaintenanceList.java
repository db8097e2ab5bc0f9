/*
 * Wraps a list of maintenance entries, each naming a menu id; getMaintenanceList returns null when
 * no list was set.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

public class AppMaintenanceList {

    private ArrayList<MaintenanceInfo> maintenanceList;

    public ArrayList<MaintenanceInfo> getMaintenanceList() {
        return maintenanceList;
    }

    public static class MaintenanceInfo {

        private String menuId;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }
    }
}
