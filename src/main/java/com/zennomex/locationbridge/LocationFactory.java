/*
 * Chooses the location backend: only the exact string "baidu" selects BaiduLocation, and any other
 * value, including null, selects GaodeLocation, which alone receives the background flag.
 */
package com.zennomex.locationbridge;

import com.zennomex.locationbridge.baidu.BaiduLocation;
import com.zennomex.locationbridge.gaode.GaodeLocation;

public class LocationFactory {
    public static ILocation getLocation(String maptype,String onceflag,int interval,boolean enableBackgroundLocation) {
        if ("baidu".equals(maptype)) {
            return new BaiduLocation(onceflag,interval);
        } else {
            return new GaodeLocation(onceflag,interval,enableBackgroundLocation);
        }
    }

}
