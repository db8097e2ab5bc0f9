/*
 * Read-only holder of one message's fields. With no setters and no constructor arguments, the
 * private fields can be filled only from inside the class or by reflection, as a JSON mapper does.
 */
package com.zennomex.mainlibrary.bean;

/**
 * A text message as the message service returns it.
 */
public class YnjtMessageInfo {

    private boolean failed;
    private String message;
    private String title;
    private String creationDate;
    private String content;
    private String shareTo;

    public boolean isFailed() {
        return failed;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getContent() {
        return content;
    }

    public String getShareTo() {
        return shareTo;
    }
}
