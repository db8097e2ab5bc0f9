package com.zennomex.locationbridge;

/**
 * One location source (Baidu or AMap): starts and stops fixes and hands them to its listener.
 */
public interface ILocation {
    void startLocation();

    void stopLocation();

    void setLocationListener(LocationListener listener);
}
