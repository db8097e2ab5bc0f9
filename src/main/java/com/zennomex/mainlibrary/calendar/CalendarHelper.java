/*
 * runProcess copies the input and queues the work on one background thread. There, process turns
 * each item into a CalendarBean through toCalendarBean, which picks the action, and apply carries
 * it out through the calendar provider. Each success becomes an upload entry marked synced. A
 * target calendar is looked up at most once per run, at the first item that needs one.
 */
package com.zennomex.mainlibrary.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.mainlibrary.calendar.bean.CalendarBean;
import com.zennomex.mainlibrary.calendar.bean.CalendarListBean;
import com.zennomex.mainlibrary.calendar.bean.CalendarUploadBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes the server's memorandums into the device calendar and tells which were written.
 * A memorandum not yet on the device (no local event, or the event is gone) is created, one the
 * server changed since the last sync (synFlag not "1") is updated, and a disabled one
 * (enabledFlag 0) is removed. The work runs off the main thread; the listener is called on the
 * main thread.
 */
public class CalendarHelper {

    /**
     * Also names the worker thread.
     */
    private static final String TAG = "CalendarHelper";
    /**
     * Compared with each item's synFlag and written into every upload entry.
     */
    private static final String SYNCED = "1";
    /**
     * The name looked for among existing calendars, and the name, account and owner of the local
     * calendar made when none fits.
     */
    private static final String CALENDAR_NAME = "hippius";
    /**
     * Tried in this order, longest first. parse reads from the start of the text and ignores what
     * follows, so a date-only pattern tried first would drop the time from a full timestamp.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private final Context context;
    /**
     * A single thread, so syncs queued by several runProcess calls run one after another in order.
     * It is a daemon, so it does not keep the VM from exiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnSuccessListener {
        void onSuccess(ArrayList<CalendarUploadBean> result);

        void onFailure();
    }

    public CalendarHelper(Context context) {
        // Application context, so a helper kept past an activity does not hold that activity.
        this.context = context.getApplicationContext();
    }

    public void runProcess(ArrayList<CalendarListBean> beans, OnSuccessListener listener) {
        // A copy of the list, so the caller may change its own list after the call; the items
        // themselves are shared.
        ArrayList<CalendarListBean> list = new ArrayList<>(beans);
        executor.execute(() -> {
            ArrayList<CalendarUploadBean> result;
            try {
                result = process(list);
            } catch (Exception e) {
                LogUtils.e(TAG, "calendar sync: " + e);
                result = null;
            }
            // Final copy for the posted lambda; null means onFailure.
            ArrayList<CalendarUploadBean> done = result;
            mainHandler.post(() -> {
                if (done == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(done);
                }
            });
        });
    }

    /**
     * The upload list, or null when the device calendar could not be written.
     */
    private ArrayList<CalendarUploadBean> process(ArrayList<CalendarListBean> list) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId = -1;
        ArrayList<CalendarUploadBean> result = new ArrayList<>();
        int failed = 0;
        for (CalendarListBean item : list) {
            CalendarBean bean = toCalendarBean(item, resolver);
            // Items with nothing to do are skipped and left out of the upload list.
            if (CalendarBean.STATUS_NONE.equals(bean.getStatus())) {
                continue;
            }
            // A delete needs no calendar, so a run of only deletions never queries or creates one.
            // A failed lookup aborts the whole run with null.
            if (calendarId < 0 && !CalendarBean.STATUS_CANCEL.equals(bean.getStatus())) {
                calendarId = findCalendar(resolver);
                if (calendarId < 0) {
                    return null;
                }
            }
            bean.setCalendarId((int) calendarId);
            if (apply(resolver, bean)) {
                CalendarUploadBean upload = new CalendarUploadBean();
                upload.setMemorandumId(bean.getMemorandumId());
                // After a create this is the new event id, after an update the old one, and after
                // a delete it is empty, which unlinks the memorandum.
                upload.setLocalEvent(bean.getEventId() == null ? "" : bean.getEventId());
                upload.setSynFlag(SYNCED);
                result.add(upload);
            } else {
                failed++;
            }
        }
        // Null only when something failed and nothing succeeded. Two failures give null, one
        // failure beside two successes gives a list of two, and input with nothing to do gives an
        // empty list.
        return failed > 0 && result.isEmpty() ? null : result;
    }

    private CalendarBean toCalendarBean(CalendarListBean item, ContentResolver resolver) {
        CalendarBean bean = new CalendarBean();
        bean.setMemorandumId(item.getMemorandumId());
        bean.setTitle(item.getTopic());
        bean.setLocation(item.getLocate());
        bean.setStartTime(parseDate(item.getStartDate()));
        Date end = parseDate(item.getEndDate());
        // A missing or unreadable end makes a zero-length event at the start time.
        bean.setEndTime(end == null ? bean.getStartTime() : end);
        // Reminders are set only when remindOrNot is "true" in any letter case. "15,60" sets 15
        // and 60, further values are ignored, and an unreadable value becomes -1.
        if ("true".equalsIgnoreCase(item.getRemindOrNot()) && !StringUtils.isEmpty(item.getReminderMinutes())) {
            String[] minutes = item.getReminderMinutes().split(",");
            bean.setFirstReminderMinutes(parseMinutes(minutes[0]));
            if (minutes.length > 1) {
                bean.setSecondReminderMinutes(parseMinutes(minutes[1]));
            }
        }
        // An id the device no longer has, or one it has flagged deleted, counts as not on the
        // device, so an enabled memorandum is created again.
        boolean onDevice = !StringUtils.isEmpty(item.getLocalEvent()) && eventExists(resolver, item.getLocalEvent());
        bean.setEventId(onDevice ? item.getLocalEvent() : null);
        // Order matters: disabled first, then a missing start (nothing can be written without
        // one), then create, then update when the server copy changed.
        if (item.getEnabledFlag() == 0) {
            bean.setStatus(onDevice ? CalendarBean.STATUS_CANCEL : CalendarBean.STATUS_NONE);
        } else if (bean.getStartTime() == null) {
            bean.setStatus(CalendarBean.STATUS_NONE);
        } else if (!onDevice) {
            bean.setStatus(CalendarBean.STATUS_CREAT);
        } else if (!SYNCED.equals(item.getSynFlag())) {
            bean.setStatus(CalendarBean.STATUS_UPDATE);
        } else {
            bean.setStatus(CalendarBean.STATUS_NONE);
        }
        return bean;
    }

    private boolean apply(ContentResolver resolver, CalendarBean bean) {
        switch (bean.getStatus()) {
            case CalendarBean.STATUS_CREAT:
                Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, eventValues(bean));
                if (uri == null) {
                    return false;
                }
                // The new row id is the last path segment of the returned uri; reminders need that
                // id, so they are added after it.
                bean.setEventId(String.valueOf(ContentUris.parseId(uri)));
                addReminders(resolver, bean);
                return true;
            case CalendarBean.STATUS_UPDATE:
                Uri event = eventUri(bean.getEventId());
                // eventId here passed eventExists, so eventUri is not null.
                if (resolver.update(event, eventValues(bean), null, null) <= 0) {
                    return false;
                }
                // Old reminders are dropped before the current ones are added, so repeated updates
                // do not pile them up.
                resolver.delete(CalendarContract.Reminders.CONTENT_URI,
                        CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{bean.getEventId()});
                addReminders(resolver, bean);
                return true;
            case CalendarBean.STATUS_CANCEL:
                if (resolver.delete(eventUri(bean.getEventId()), null, null) <= 0) {
                    return false;
                }
                // Cleared so the upload entry carries an empty local event.
                bean.setEventId(null);
                return true;
            default:
                return true;
        }
    }

    private ContentValues eventValues(CalendarBean bean) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, bean.getCalendarId());
        values.put(CalendarContract.Events.TITLE, bean.getTitle());
        values.put(CalendarContract.Events.EVENT_LOCATION, bean.getLocation());
        // Start and end always exist here, since both create and update require a start time and
        // the end falls back to it.
        values.put(CalendarContract.Events.DTSTART, bean.getStartTime().getTime());
        values.put(CalendarContract.Events.DTEND, bean.getEndTime().getTime());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The alarm flag follows only the first reminder.
        values.put(CalendarContract.Events.HAS_ALARM, bean.getFirstReminderMinutes() >= 0 ? 1 : 0);
        return values;
    }

    private void addReminders(ContentResolver resolver, CalendarBean bean) {
        for (long minutes : new long[]{bean.getFirstReminderMinutes(), bean.getSecondReminderMinutes()}) {
            // Negative values, such as the -1 from parseMinutes, add no reminder.
            if (minutes < 0) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(bean.getEventId()));
            values.put(CalendarContract.Reminders.MINUTES, minutes);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
        }
    }

    private boolean eventExists(ContentResolver resolver, String eventId) {
        Uri uri = eventUri(eventId);
        if (uri == null) {
            return false;
        }
        try (Cursor cursor = resolver.query(uri, new String[]{CalendarContract.Events._ID,
                CalendarContract.Events.DELETED}, null, null, null)) {
            // Column 1 is DELETED; a row that is still present but flagged deleted counts as gone.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(1) == 0;
        }
    }

    /**
     * Null for an id that is not a whole number, which eventExists treats as absent.
     */
    private static Uri eventUri(String eventId) {
        try {
            return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A calendar the events may go to: this app's own, else the first writable one, else a new
     * local calendar; -1 when there is none.
     */
    private long findCalendar(ContentResolver resolver) {
        long writable = -1;
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME,
                        CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // A calendar with this app's name wins at once, even after a writable one has been
                // seen.
                if (CALENDAR_NAME.equals(cursor.getString(1))) {
                    return cursor.getLong(0);
                }
                // Only the first calendar with at least contributor access is kept.
                if (writable < 0 && cursor.getInt(2) >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR) {
                    writable = cursor.getLong(0);
                }
            }
        }
        if (writable >= 0) {
            return writable;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // A local-account calendar can be inserted only as a sync adapter, so the uri carries that
        // flag along with the account name and type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // -1 makes process return null for the whole run.
        return created == null ? -1 : ContentUris.parseId(created);
    }

    private static Date parseDate(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                // A new formatter for each attempt. The US locale makes digits parse the same
                // under any device locale, and the default time zone applies.
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private static long parseMinutes(String text) {
        try {
            // Trims spaces, so "15, 60" still gives 60.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
