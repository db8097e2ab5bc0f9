package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * The page a shared calling card can be opened at.
 */
public class ShareResponse extends Response {

    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
