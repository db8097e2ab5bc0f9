package com.zennomex.mainlibrary.calendar.bean;

/**
 * The server's answer to the calendar sync upload; status 0 is success.
 */
public class CalendarUploadResponseBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
