/*
 * Holds one calendar event as a mutable bean: title, start and end dates, location, two reminder
 * offsets, the parts of a recurrence rule, the calendar and event ids, and a status string. Each
 * field is read and written through a plain getter and setter with no checks, so any value,
 * including null, can be stored. Equality and hashing look only at title, start time and end time.
 * Beans that differ only in ids, reminders, recurrence or status therefore count as the same event
 * in a HashSet or as HashMap keys.
 */
package com.zennomex.mainlibrary.calendar.bean;

import java.util.Date;

public class CalendarBean {
    /**
     * These four strings are the values meant for the status field, but the setter does not
     * restrict status to them, and a new bean starts with status null rather than STATUS_NONE.
     */
    public final static String STATUS_NONE="none";//无
    public final static String STATUS_CREAT="creat";//创建
    public final static String STATUS_UPDATE="update";//更新
    public final static String STATUS_CANCEL="cancel";//取消

    private int memorandumId;//备忘录id
    private String title;//标题
    private Date startTime;//开始时间
    private Date endTime;//结束时间
    private String location;//地址
    /**
     * Both reminder offsets start at -1, so a newly built bean carries no reminders until a setter
     * changes them.
     */
    private long firstReminderMinutes=-1;//第一次提醒时间（提前几分钟 -1表示不提醒 0 表示准时地提醒）
    private long secondReminderMinutes=-1;//第二次提醒时间（提前几分钟 -1表示不提醒 0 表示准时地提醒）
    private String recurrence;//重复规则 FREQ=DAILY 三种类型：
                                                    //天（FREQ=DAILY;INTERVAL = 1）不设间隔为每天
            //周（FREQ=WEEKLY;INTERVAL = 1;WKST=SU;BYDAY=TU,WE）不设间隔为每周、一周开始日为周天、重复TU,WE表示周二、周三
            //月（FREQ=MONTHLY;INTERVAL=4;BYMONTHDAY=4）不设间隔为每月、BYMONTHDAY表示每月几号
    private int recurrenceInterval=-1;//重复间隔
    /**
     * The week-start, by-day and by-month-day parts are kept as raw strings with no parsing or
     * validation, and they start as null.
     */
    private String recurrenceWeekStart;//用于周循环 一周开始日期
    private String recurrenceByDay;//用于周循环
    private String recurrenceByMonthDay;//用于月循环
    /**
     * Stored as a long, not a Date like startTime and endTime; like recurrenceCount and
     * recurrenceInterval, it uses -1 as its unset default.
     */
    private long recurrenceEndTime=-1;//重复结束时间
    private long recurrenceCount=-1;//重复次数
    /**
     * Defaults to 1 rather than 0, so a bean built without setCalendarId refers to calendar id 1.
     */
    private int calendarId=1;//日历id 用来区分不同账户（如果多个账户）
    private String eventId;//日历事件id
    private String status;//状态 用来区分当前的操作（无，添加，取消，修改）

    public int getMemorandumId() {
        return memorandumId;
    }

    public void setMemorandumId(int memorandumId) {
        this.memorandumId = memorandumId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getFirstReminderMinutes() {
        return firstReminderMinutes;
    }

    public void setFirstReminderMinutes(long firstReminderMinutes) {
        this.firstReminderMinutes = firstReminderMinutes;
    }

    public long getSecondReminderMinutes() {
        return secondReminderMinutes;
    }

    public void setSecondReminderMinutes(long secondReminderMinutes) {
        this.secondReminderMinutes = secondReminderMinutes;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public int getRecurrenceInterval() {
        return recurrenceInterval;
    }

    public void setRecurrenceInterval(int recurrenceInterval) {
        this.recurrenceInterval = recurrenceInterval;
    }

    public String getRecurrenceWeekStart() {
        return recurrenceWeekStart;
    }

    public void setRecurrenceWeekStart(String recurrenceWeekStart) {
        this.recurrenceWeekStart = recurrenceWeekStart;
    }

    public String getRecurrenceByDay() {
        return recurrenceByDay;
    }

    public void setRecurrenceByDay(String recurrenceByDay) {
        this.recurrenceByDay = recurrenceByDay;
    }

    public String getRecurrenceByMonthDay() {
        return recurrenceByMonthDay;
    }

    public void setRecurrenceByMonthDay(String recurrenceByMonthDay) {
        this.recurrenceByMonthDay = recurrenceByMonthDay;
    }

    public long getRecurrenceEndTime() {
        return recurrenceEndTime;
    }

    public void setRecurrenceEndTime(long recurrenceEndTime) {
        this.recurrenceEndTime = recurrenceEndTime;
    }

    public long getRecurrenceCount() {
        return recurrenceCount;
    }

    public void setRecurrenceCount(long recurrenceCount) {
        this.recurrenceCount = recurrenceCount;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Matches only on title, start time and end time, each compared with eq so that two nulls
     * match. For example, two beans titled "Meeting" with equal start and end Dates are equal even
     * if their eventId and memorandumId differ. A null or non-CalendarBean argument fails the
     * instanceof test and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        //这里重写equals时，可能为null的属性通过eq比较
        CalendarBean cb= obj instanceof CalendarBean ? (CalendarBean) obj : null;
        // b stays false unless all three fields match; the else branch only restates that default.
        boolean b=false;
        if (cb!=null){
            if (eq(cb.title,this.title)&&eq(cb.getStartTime(),this.startTime)&&eq(cb.getEndTime(),this.endTime)){
                b=true;
            }
        }else {
            b=false;
        }
        return b;
    }

    /**
     * A null-safe comparison: two nulls are equal, a null and a non-null are not, and otherwise
     * the first value's equals decides.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Hashes the same three fields that equals compares, so equal beans get equal hash codes. A
     * null field adds 0, so with all three null the result is 0.
     */
    @Override
    public int hashCode() {
        int h = title == null ? 0 : title.hashCode();
        h = 31 * h + (startTime == null ? 0 : startTime.hashCode());
        h = 31 * h + (endTime == null ? 0 : endTime.hashCode());
        return h;
    }

    @Override
    public String toString() {
        // Lists every field, including those that equals ignores; memorandumId is printed inside
        // quotes although it is an int.
        return "CalendarBean{" +
                "memorandumId='" + memorandumId + '\'' +
                ", title='" + title + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", location='" + location + '\'' +
                ", firstReminderMinutes=" + firstReminderMinutes +
                ", secondReminderMinutes=" + secondReminderMinutes +
                ", recurrence='" + recurrence + '\'' +
                ", recurrenceInterval=" + recurrenceInterval +
                ", recurrenceWeekStart='" + recurrenceWeekStart + '\'' +
                ", recurrenceByDay='" + recurrenceByDay + '\'' +
                ", recurrenceByMonthDay='" + recurrenceByMonthDay + '\'' +
                ", recurrenceEndTime=" + recurrenceEndTime +
                ", recurrenceCount=" + recurrenceCount +
                ", calendarId=" + calendarId +
                ", eventId='" + eventId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
