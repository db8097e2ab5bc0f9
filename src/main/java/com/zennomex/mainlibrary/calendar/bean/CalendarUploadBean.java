/*
 * Carries one result sent back to the server after local syncing: the memorandum id, the local
 * calendar event id and a sync flag. ApiService.uploadCalendarResult sends a list of these as its
 * request body.
 */
package com.zennomex.mainlibrary.calendar.bean;

/**
 * 上传同步本地日历
 */

public class CalendarUploadBean {
    /**
     * memorandumId : 1
     * localEvent : 1
     * synFlag : 1
     */

    private int memorandumId;
    private String localEvent;
    private String synFlag;

    public int getMemorandumId() {
        return memorandumId;
    }

    public void setMemorandumId(int memorandumId) {
        this.memorandumId = memorandumId;
    }

    public String getLocalEvent() {
        return localEvent;
    }

    public void setLocalEvent(String localEvent) {
        this.localEvent = localEvent;
    }

    public String getSynFlag() {
        return synFlag;
    }

    public void setSynFlag(String synFlag) {
        this.synFlag = synFlag;
    }

    @Override
    public String toString() {
        // Quotes every value, including the int memorandumId.
        return "CalendarUploadBean{" +
                "memorandumId='" + memorandumId + '\'' +
                ", localEvent='" + localEvent + '\'' +
                ", synFlag='" + synFlag + '\'' +
                '}';
    }
}
