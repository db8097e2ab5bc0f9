/*
 * Holds one schedule entry from the server's calendar list, with its token, memorandum id, topic,
 * start and end dates, location, flags, linked local event id and reminder settings. Most values
 * are kept as the raw strings received, and the bean only stores and returns them, doing no
 * parsing or conversion.
 */
package com.zennomex.mainlibrary.calendar.bean;

/**
 * 获取服务器日历列表bean
 */

public class CalendarListBean {

    /**
     * _token : xxx
     * memorandumId : 1
     * topic : 备忘录标题
     * enabledFlag : 1
     * synFlag : 1
     * localEvent : 本地日历id
     * remindOrNot : false | true
     * reminderMinutes : 5,10| -1
     */

    private String _token;
    private int memorandumId;
    private String topic;
    /**
     * Dates are strings, not Date objects as in CalendarBean, so building a CalendarBean from an
     * entry needs parsing outside this class; no date format is fixed here.
     */
    private String startDate;
    private String endDate;
    private String locate;
    /**
     * enabledFlag is an int while synFlag is a String, so the two flags need different comparisons
     * (== versus equals).
     */
    private int enabledFlag;
    private String synFlag;
    private String localEvent;
    /**
     * Per the field notes above, this holds the text "true" or "false" rather than a boolean, so
     * it must be compared as a string.
     */
    private String remindOrNot;
    /**
     * One string that may list several offsets, such as "5,10", or hold "-1"; splitting it into
     * CalendarBean's first and second reminder minutes happens outside this class.
     */
    private String reminderMinutes;

    public void set_token(String _token) {
        this._token = _token;
    }

    public String get_token() {
        return _token;
    }

    public void setMemorandumId(int memorandumId) {
        this.memorandumId = memorandumId;
    }

    public int getMemorandumId() {
        return memorandumId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public String getLocate() {
        return locate;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setSynFlag(String synFlag) {
        this.synFlag = synFlag;
    }

    public String getSynFlag() {
        return synFlag;
    }

    public void setLocalEvent(String localEvent) {
        this.localEvent = localEvent;
    }

    public String getLocalEvent() {
        return localEvent;
    }

    public void setRemindOrNot(String remindOrNot) {
        this.remindOrNot = remindOrNot;
    }

    public String getRemindOrNot() {
        return remindOrNot;
    }

    public void setReminderMinutes(String reminderMinutes) {
        this.reminderMinutes = reminderMinutes;
    }

    public String getReminderMinutes() {
        return reminderMinutes;
    }

    @Override
    public String toString() {
        // Prints every field by name, with the string fields wrapped in single quotes.
        return "CalendarListBean{" +
                "_token='" + _token + '\'' +
                ", memorandumId=" + memorandumId +
                ", topic='" + topic + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", locate='" + locate + '\'' +
                ", enabledFlag=" + enabledFlag +
                ", synFlag='" + synFlag + '\'' +
                ", localEvent='" + localEvent + '\'' +
                ", remindOrNot='" + remindOrNot + '\'' +
                ", reminderMinutes='" + reminderMinutes + '\'' +
                '}';
    }
}
