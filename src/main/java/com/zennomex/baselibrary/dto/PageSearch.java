package com.zennomex.baselibrary.dto;

/**
 * A page of a channel's history: messages sent before enterDate whose text contains param (all
 * when empty), page from 0.
 */
public class PageSearch {

    private String enterDate;
    private String groupId;
    private String param;
    private int page;
    private int size;

    public String getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
