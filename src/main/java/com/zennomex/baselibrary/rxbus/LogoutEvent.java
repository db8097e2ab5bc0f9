/*
 * A marker event with no data; subscribers react to its type alone.
 */
package com.zennomex.baselibrary.rxbus;

public class LogoutEvent {
}
