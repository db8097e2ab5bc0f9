/*
 * Plain data holder carrying a title, a close flag and a nullable Long time.
 */
package com.zennomex.baselibrary.rxbus;

public class LimitNetEvent {
    public String title;
    public boolean close;
    public Long time;
}
