/*
 * Parses the start and end strings once. Only when both parse and start is strictly before end
 * does it build the dialog and set canAccess; otherwise each public method does nothing. The
 * selected Calendar holds the chosen time: every wheel's listener writes its own field into it,
 * clamps it into the range and calls refresh(). refresh() rebuilds all five wheels from selected,
 * so that each earlier field narrows the later ones. show() and setSelectedTime() turn the wheels
 * to a time first; OK formats selected with FORMAT and hands it to the handler.
 */
package com.zennomex.baselibrary.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom dialog with year, month, day, hour and minute wheels between a start and an end time
 * ("yyyy-MM-dd HH:mm"). OK hands the chosen time to the handler in the same format.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Output format of OK, and the input pattern parse() picks for strings longer than ten
     * characters.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    /**
     * When false the dialog and wheels are never built and stay null; the guards in the public
     * methods depend on this.
     */
    private final boolean canAccess;
    private Dialog dialog;
    private TextView tvOk;
    private DatePickerView yearPv, monthPv, dayPv, hourPv, minutePv;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        Calendar s = parse(startDate);
        Calendar e = parse(endDate);
        // Equal start and end fail the strict before() check, as does a null or unparseable
        // string.
        canAccess = s != null && e != null && s.before(e);
        if (canAccess) {
            start.setTimeInMillis(s.getTimeInMillis());
            end.setTimeInMillis(e.getTimeInMillis());
            initDialog();
        }
    }

    private static Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        // Chooses by trimmed length: a ten-character date-only string parses to midnight of that
        // day, and anything longer must carry hours and minutes as well.
        String pattern = time.trim().length() > 10 ? FORMAT : "yyyy-MM-dd";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(time.trim()));
            // Seconds and milliseconds are zeroed so comparisons with start and end come down to
            // whole minutes.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.Dialog_No_Border);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvCancel = barButton(R.string.base_cancel);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvOk = barButton(R.string.base_ok);
        // Formats selected as it stands at the click; the dialog is built once and reused for
        // later shows.
        tvOk.setOnClickListener(v -> {
            handler.handle(new SimpleDateFormat(FORMAT, Locale.US).format(selected.getTime()));
            dialog.dismiss();
        });
        View space = new View(context);
        bar.addView(tvCancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(tvOk);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        yearPv = addWheel(wheels, Calendar.YEAR);
        monthPv = addWheel(wheels, Calendar.MONTH);
        dayPv = addWheel(wheels, Calendar.DAY_OF_MONTH);
        hourPv = addWheel(wheels, Calendar.HOUR_OF_DAY);
        minutePv = addWheel(wheels, Calendar.MINUTE);
        root.addView(wheels);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView barButton(int text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        int padding = Utils.dp2px(16);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        return tv;
    }

    private DatePickerView addWheel(LinearLayout wheels, int field) {
        DatePickerView pv = new DatePickerView(context);
        pv.setOnSelectListener(text -> {
            // The wheel reports its text, such as "03", which parses to 3.
            int value = Integer.parseInt(text);
            // The day is read before the field changes, since a lenient Calendar could otherwise
            // roll an overlong day into the next month before it is checked.
            int day = selected.get(Calendar.DAY_OF_MONTH);
            // The month wheel shows 1 to 12 while Calendar months count from 0.
            selected.set(field, field == Calendar.MONTH ? value - 1 : value);
            if (field == Calendar.YEAR || field == Calendar.MONTH) {
                // a day past the end of the new month falls back to its last day
                Calendar probe = (Calendar) selected.clone();
                // Day 1 keeps the probe inside the chosen month, so the maximum is that month's
                // own: day 31 with month 2 in a non-leap year finds max 28, and the day becomes
                // 28.
                probe.set(Calendar.DAY_OF_MONTH, 1);
                int max = probe.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (day > max) {
                    selected.set(Calendar.DAY_OF_MONTH, max);
                }
            }
            clamp();
            refresh();
        });
        wheels.addView(pv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return pv;
    }

    private void clamp() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /**
     * Fills every wheel with the values allowed for the fields before it, and selects the chosen
     * time.
     */
    private void refresh() {
        fill(yearPv, start.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        // A field is bounded by start (or end) only while every earlier field equals start's (or
        // end's). For example, with start at 08:30 on the selected day, hours run from 08, and
        // minutes run from 30 only when the hour is 08, otherwise from 00.
        boolean atStart = selected.get(Calendar.YEAR) == start.get(Calendar.YEAR);
        boolean atEnd = selected.get(Calendar.YEAR) == end.get(Calendar.YEAR);
        fill(monthPv, atStart ? start.get(Calendar.MONTH) + 1 : 1, atEnd ? end.get(Calendar.MONTH) + 1 : 12,
                selected.get(Calendar.MONTH) + 1);
        atStart &= selected.get(Calendar.MONTH) == start.get(Calendar.MONTH);
        atEnd &= selected.get(Calendar.MONTH) == end.get(Calendar.MONTH);
        // Away from the end boundary the day runs to the selected month's own length, 28 to 31.
        fill(dayPv, atStart ? start.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.DAY_OF_MONTH));
        atStart &= selected.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH);
        atEnd &= selected.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH);
        fill(hourPv, atStart ? start.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23,
                selected.get(Calendar.HOUR_OF_DAY));
        atStart &= selected.get(Calendar.HOUR_OF_DAY) == start.get(Calendar.HOUR_OF_DAY);
        atEnd &= selected.get(Calendar.HOUR_OF_DAY) == end.get(Calendar.HOUR_OF_DAY);
        fill(minutePv, atStart ? start.get(Calendar.MINUTE) : 0, atEnd ? end.get(Calendar.MINUTE) : 59,
                selected.get(Calendar.MINUTE));
    }

    private void fill(DatePickerView pv, int from, int to, int value) {
        ArrayList<String> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Values below 10 gain a leading zero, so the hour 7 reads "07".
            values.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        pv.setData(values);
        // The position is the value's offset from the first entry, kept inside the list: a list
        // starting at 8 with value 9 selects index 1.
        pv.setSelected(Math.max(0, Math.min(values.size() - 1, value - from)));
        // DatePickerView turns scrolling back off itself when the list has only one value.
        pv.setCanScroll(true);
    }

    /**
     * Opens the dialog on the given time (within the range).
     */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        // An unparseable time leaves selected and the wheels as they were.
        setSelectedTime(time);
        dialog.show();
    }

    /**
     * Turns the wheels to a time, "yyyy-MM-dd HH:mm" or "yyyy-MM-dd".
     */
    public void setSelectedTime(String time) {
        Calendar c = parse(time);
        if (!canAccess || c == null) {
            return;
        }
        selected.setTimeInMillis(c.getTimeInMillis());
        clamp();
        refresh();
    }

    public void showSpecificTime(boolean show) {
        if (canAccess) {
            // Only hides the wheels; selected keeps its hour and minute, and OK still formats
            // them.
            hourPv.setVisibility(show ? View.VISIBLE : View.GONE);
            minutePv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setIsLoop(boolean loop) {
        if (canAccess) {
            for (DatePickerView pv : new DatePickerView[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
                pv.setIsLoop(loop);
            }
        }
    }

    /**
     * The colour resource of the OK button and the chosen values.
     */
    public void setPageColor(int colorRes) {
        if (canAccess) {
            // colorRes is a resource id, resolved once here and shared by OK and all five wheels.
            int color = ContextCompat.getColor(context, colorRes);
            tvOk.setTextColor(color);
            for (DatePickerView pv : new DatePickerView[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
                pv.setSelectedColor(color);
            }
        }
    }
}
