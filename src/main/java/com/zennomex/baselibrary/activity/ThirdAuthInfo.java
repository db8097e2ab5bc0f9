package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.dto.Response;

/**
 * A third-party app registered to log in with this app's account: its name, icon and the
 * redirect uri the code may be sent to.
 */
public class ThirdAuthInfo extends Response {

    private String applicationName;
    private String applicationIcon;
    private String redirectUri;

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationIcon() {
        return applicationIcon;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
