package com.zennomex.baselibrary.bean;

/**
 * A chat group found by the message search.
 */
public class GroupSearch {

    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
