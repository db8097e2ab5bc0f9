/*
 * Holds the split of a group's members into those who have read one message and those who have
 * not.
 */
package com.zennomex.im.model;

import com.zennomex.baselibrary.bean.IMGroupInfo;

import java.util.ArrayList;

/**
 * The members who have read a group message and those who have not.
 */
public class MessageReadList {

    /**
     * Both lists start empty, so the getters return a list unless a setter was given null.
     */
    private ArrayList<IMGroupInfo.User> readUsers = new ArrayList<>();
    private ArrayList<IMGroupInfo.User> unReadUsers = new ArrayList<>();

    public ArrayList<IMGroupInfo.User> getReadUsers() {
        return readUsers;
    }

    public void setReadUsers(ArrayList<IMGroupInfo.User> readUsers) {
        this.readUsers = readUsers;
    }

    public ArrayList<IMGroupInfo.User> getUnReadUsers() {
        return unReadUsers;
    }

    public void setUnReadUsers(ArrayList<IMGroupInfo.User> unReadUsers) {
        this.unReadUsers = unReadUsers;
    }
}
