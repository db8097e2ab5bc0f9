/*
 * Models a server response that lists menus for each organization of the user. Each OrgMenuInfo
 * holds one organization's header data and a MenuCategories object. MenuCategories groups
 * Application lists by page slot and holds a list of CategoryMenus, each with its own Application
 * list. The nested list getters create missing lists on first use, so callers can read and add
 * without null checks. The top-level getMenuInfo has no such fallback and returns null when the
 * list is absent.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

/**
 * The micro apps of every organization of the user, grouped by where they show.
 */
public class Menus extends Response {

    /**
     * Unlike the nested lists, this one is never created here, so getMenuInfo returns null when
     * the response had no menuInfo.
     */
    private ArrayList<OrgMenuInfo> menuInfo;

    public ArrayList<OrgMenuInfo> getMenuInfo() {
        return menuInfo;
    }

    /**
     * Holds one organization's identity and display data together with its menus; it has getters
     * only, so values come from deserialization.
     */
    public static class OrgMenuInfo {

        private String organizationId;
        private String accountNumber;
        private String corpLogoUrl;
        private String corpName;
        /**
         * This is a String flag, not a boolean, so callers compare it as text.
         */
        private String isMasterOrganization;
        private boolean multiPage;
        /**
         * The getter below uses the same spelling as this field, so a rename must change both.
         */
        private MenuCategories menuCateories;

        public String getOrganizationId() {
            return organizationId;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getCorpLogoUrl() {
            return corpLogoUrl;
        }

        public String getCorpName() {
            return corpName;
        }

        /**
         * "Y" for the user's master organization.
         */
        public String getIsMasterOrganization() {
            return isMasterOrganization;
        }

        public boolean isMultiPage() {
            return multiPage;
        }

        public MenuCategories getMenuCateories() {
            return menuCateories;
        }
    }

    /**
     * The lists are never null: a list the server left out is empty.
     */
    public static class MenuCategories {

        /**
         * Unlike the other lists, this holds categories, and each category has its own Application
         * list.
         */
        private ArrayList<CategoryMenus> categoryMenus;
        private ArrayList<Application> commonsApplication;
        private ArrayList<Application> mainApplication;
        private ArrayList<Application> contactMenus;
        private ArrayList<Application> mineMenus;

        public ArrayList<CategoryMenus> getCategoryMenus() {
            // The first call stores a new empty list in the field, so later calls return that same
            // list and items added through it stay in this object.
            if (categoryMenus == null) {
                categoryMenus = new ArrayList<>();
            }
            return categoryMenus;
        }

        /**
         * The user's common apps, in the user's order.
         */
        public ArrayList<Application> getCommonsApplication() {
            if (commonsApplication == null) {
                commonsApplication = new ArrayList<>();
            }
            return commonsApplication;
        }

        /**
         * The apps shown as cards on the home page.
         */
        public ArrayList<Application> getMainApplication() {
            if (mainApplication == null) {
                mainApplication = new ArrayList<>();
            }
            return mainApplication;
        }

        public ArrayList<Application> getContactMenus() {
            if (contactMenus == null) {
                contactMenus = new ArrayList<>();
            }
            return contactMenus;
        }

        public ArrayList<Application> getMineMenus() {
            if (mineMenus == null) {
                mineMenus = new ArrayList<>();
            }
            return mineMenus;
        }
    }

    /**
     * Unlike the other nested types it has setters, so its values can be filled in on the phone as
     * well as by deserialization.
     */
    public static class CategoryMenus {

        private String categoryId;
        private String categoryName;
        private String categoryIcon;
        private String tenantId;
        private ArrayList<Application> menuVersionDTOList;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public void setCategoryIcon(String categoryIcon) {
            this.categoryIcon = categoryIcon;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public ArrayList<Application> getMenuVersionDTOList() {
            // Lazy creation works as in MenuCategories: the stored empty list is returned again on
            // later calls.
            if (menuVersionDTOList == null) {
                menuVersionDTOList = new ArrayList<>();
            }
            return menuVersionDTOList;
        }

        /**
         * Passing null here clears the list; the next getMenuVersionDTOList call then puts a fresh
         * empty list in its place.
         */
        public void setMenuVersionDTOList(ArrayList<Application> menuVersionDTOList) {
            this.menuVersionDTOList = menuVersionDTOList;
        }
    }
}
