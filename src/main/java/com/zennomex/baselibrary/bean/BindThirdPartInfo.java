package com.zennomex.baselibrary.bean;

/**
 * A third-party account bound to the user, with the version token its unbinding needs.
 */
public class BindThirdPartInfo {

    private String openAccountId;
    private String openName;
    private String providerType;
    private String channel;
    private String _token;

    public String getOpenAccountId() {
        return openAccountId;
    }

    public String getOpenName() {
        return openName;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getChannel() {
        return channel;
    }

    public String get_token() {
        return _token;
    }
}
