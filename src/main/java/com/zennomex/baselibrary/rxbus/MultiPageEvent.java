package com.zennomex.baselibrary.rxbus;

/**
 * Posted when the user turns the several-pages display of the common apps on or off.
 */
public class MultiPageEvent {

    public boolean open;
}
