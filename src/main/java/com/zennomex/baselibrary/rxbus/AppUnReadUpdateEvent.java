package com.zennomex.baselibrary.rxbus;

import com.zennomex.baselibrary.bean.MenuUnReadInfo;

import java.util.ArrayList;

/**
 * Posted (sticky) when the unread counts of the micro apps have been fetched.
 */
public class AppUnReadUpdateEvent {

    public ArrayList<MenuUnReadInfo> menuUnReadInfos;
}
