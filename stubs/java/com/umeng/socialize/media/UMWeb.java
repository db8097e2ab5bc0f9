// Stand-in for UMeng share's web link (com.umeng.socialize.media.UMWeb): a URL with its title,
// description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private final String title;
    private final String description;
    private final UMImage thumb;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
