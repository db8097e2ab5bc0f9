package com.zennomex.baselibrary.utils;

import com.zennomex.baselibrary.config.SPConfig;

import java.util.UUID;

public class DeviceIDUtil {

    private static final String SP_UNIQUE_ID = "sp_unique_device_id";

    /**
     * An id made once on this device and kept, for devices without a usable Android id.
     */
    public static synchronized String getUniqueDeviceID() {
        String id = SPConfig.getString(SP_UNIQUE_ID, null);
        if (StringUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPConfig.putString(SP_UNIQUE_ID, id);
        }
        return id;
    }
}
