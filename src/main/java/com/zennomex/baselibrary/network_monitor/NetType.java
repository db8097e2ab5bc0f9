package com.zennomex.baselibrary.network_monitor;

/**
 * The kind of network a @Network method is told about, or asks to hear about (AUTO: any change).
 */
public enum NetType {
    WIFI, MOBILE, AUTO, NONE
}
