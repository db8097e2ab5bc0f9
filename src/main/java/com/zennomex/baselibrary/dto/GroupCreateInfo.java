package com.zennomex.baselibrary.dto;

import java.util.ArrayList;

/**
 * A new IM group: its name, owner and members (by user id, or by employee id for people without
 * an account yet), with up to four member avatars for its picture.
 */
public class GroupCreateInfo {

    private String name;
    private String ownerUserId;
    private ArrayList<String> userIds;
    private ArrayList<String> employeeIds;
    private ArrayList<String> userImages;

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setUserIds(ArrayList<String> userIds) {
        this.userIds = userIds;
    }

    public void setEmployeeId(ArrayList<String> employeeId) {
        this.employeeIds = employeeId;
    }

    public void setUserImages(ArrayList<String> userImages) {
        this.userImages = userImages;
    }
}
