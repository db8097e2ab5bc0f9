package com.zennomex.baselibrary.dto;

import java.util.ArrayList;

/**
 * A new order of an organization's common (or home page) apps: each menu id with its place from 1.
 */
public class SortMenuInfo {

    private String organizationId;
    private ArrayList<Item> items = new ArrayList<>();

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public static class Item {

        private String menuId;
        private int sequence;

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }
}
