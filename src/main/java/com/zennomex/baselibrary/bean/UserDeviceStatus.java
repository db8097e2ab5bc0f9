/*
 * Adds one flag, forbidden, to the common Response; false unless filled.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

public class UserDeviceStatus extends Response {

    private boolean forbidden;

    public boolean isForbidden() {
        return forbidden;
    }
}
