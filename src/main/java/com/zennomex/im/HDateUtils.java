package com.zennomex.im;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of chat messages.
 */
public class HDateUtils {

    /**
     * "HH:mm" for today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm"; "" for no time.
     */
    public static String getConversationFormatDate(long time, Context context) {
        if (time <= 0) return "";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Whether a message sent at time shows its time: more than intervalSeconds after the one before.
     */
    public static boolean isShowChatTime(long time, long before, int intervalSeconds) {
        return Math.abs(time - before) > intervalSeconds * 1000L;
    }
}
