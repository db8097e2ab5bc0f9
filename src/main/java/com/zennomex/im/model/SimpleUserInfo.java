/*
 * Holds a chat member's ids, name and picture as an immutable value: every field is final and set
 * once by the constructor, and only getters are offered.
 */
package com.zennomex.im.model;

/**
 * A chat member as the message list shows it: name and picture.
 */
public class SimpleUserInfo {

    private final String userId;
    /**
     * Kept beside userId. The constructor takes either of them, null included, without checks.
     */
    private final String employeeId;
    private final String name;
    private final String imageUrl;

    public SimpleUserInfo(String userId, String employeeId, String name, String imageUrl) {
        this.userId = userId;
        this.employeeId = employeeId;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
