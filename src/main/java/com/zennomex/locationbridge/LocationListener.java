package com.zennomex.locationbridge;

/**
 * Receives the fixes and errors of an ILocation.
 */
public interface LocationListener {
    void onLocation(LocationInfo info);

    void onError(String msg);
}
