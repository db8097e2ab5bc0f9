// Stand-in for UMeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA): the platforms
// the app names, with the label the share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"),
    QZONE("QQ Zone"),
    WEIXIN("WeChat"),
    WEIXIN_CIRCLE("WeChat Moments"),
    WEIXIN_FAVORITE("WeChat Favorites"),
    SINA("Weibo"),
    SMS("SMS"),
    EMAIL("Email");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getName() {
        return label;
    }
}
