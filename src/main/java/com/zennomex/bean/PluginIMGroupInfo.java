package com.zennomex.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * The IM group the server created for a page.
 */
public class PluginIMGroupInfo extends Response {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
