/*
 * Builds each month row in code, a centered title above a seven-column GridLayout, and fills it on
 * bind from the month the position stands for. Taps go to onDayClick, which tells the controller
 * about the day, keeps the first and last pick in one shared SelectedDays and redraws every row so
 * both picked days are tinted. The controller is asked for the year span and for every day's
 * enabled state on each bind, and it receives the picks.
 */
package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One row per month: its title and its days in week rows. Days the controller does not enable
 * are greyed out and take no tap; a tap on another reports the day, and every second tap the
 * range from the first.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {
    private final Context context;
    private final DatePickerController controller;
    /**
     * The same object is handed to the controller and returned by getSelectedDays, so later taps
     * change what they hold.
     */
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public int getItemCount() {
        // Twelve rows per year, both ends included: min 2023 and max 2024 give 24.
        return (controller.getMaxYear() - controller.getMinYear() + 1) * 12;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout month = new LinearLayout(context);
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 12);
        title.setTextSize(16);
        GridLayout days = new GridLayout(context);
        days.setColumnCount(7);
        month.addView(title);
        month.addView(days);
        return new MonthHolder(month, title, days);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        // Position 14 with min year 2020 is year 2021, month 2, which Calendar counts as March.
        int year = controller.getMinYear() + position / 12;
        int month = position % 12;
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time and other fields, so the calendar stands for exactly the
        // first of that month.
        calendar.clear();
        calendar.set(year, month, 1);
        holder.title.setText(DateFormat.format("yyyy-MM", calendar));
        // Holders are reused, so the old month's cells are removed before new ones are added.
        holder.days.removeAllViews();
        int cellWidth = context.getResources().getDisplayMetrics().widthPixels / 7;
        // Blank cells before day 1: a month starting on Wednesday (4) with weeks starting Sunday
        // (1) needs 3; the + 7 keeps it non-negative when weeks start Monday (2) and the month
        // starts on Sunday (1), giving 6.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < offset; i++) {
            holder.days.addView(cell(""), new GridLayout.LayoutParams(new ViewGroup.LayoutParams(cellWidth, cellWidth)));
        }
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            TextView cell = cell(String.valueOf(day));
            boolean enabled = controller.isEnableSelect(year, month, day);
            CalendarDay calendarDay = new CalendarDay(year, month, day);
            cell.setEnabled(enabled);
            cell.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
            // Only the two end days are tinted, not the days between them.
            if (calendarDay.equals(selectedDays.getFirst()) || calendarDay.equals(selectedDays.getLast())) {
                cell.setBackgroundColor(Color.parseColor("#FFC9D9F0"));
            }
            // Disabled days get no listener, so taps on them never reach onDayClick.
            if (enabled) {
                cell.setOnClickListener(v -> onDayClick(calendarDay));
            }
            holder.days.addView(cell, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(cellWidth, cellWidth)));
        }
    }

    private TextView cell(String text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        return cell;
    }

    private void onDayClick(CalendarDay day) {
        controller.onDayOfMonthSelected(day.year, day.month, day.day);
        // With no pick, or a finished range, the tap starts a new range; otherwise it closes the
        // open one and reports it. Taps A, B, C give the range A to B, then C alone.
        if (selectedDays.getFirst() == null || selectedDays.getLast() != null) {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        } else {
            selectedDays.setLast(day);
            controller.onDateRangeSelected(selectedDays);
        }
        // Every row is rebound, since the old tint may sit in another month.
        notifyDataSetChanged();
    }

    public SelectedDays<CalendarDay> getSelectedDays() {
        return selectedDays;
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final GridLayout days;

        MonthHolder(LinearLayout itemView, TextView title, GridLayout days) {
            super(itemView);
            this.title = title;
            this.days = days;
        }
    }

    /** A day; month zero-based. */
    public static class CalendarDay implements Serializable {
        public int year;
        public int month;
        public int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CalendarDay)) return false;
            CalendarDay other = (CalendarDay) o;
            return year == other.year && month == other.month && day == other.day;
        }

        @Override
        public int hashCode() {
            // Equal days give equal hashes, matching equals, so CalendarDay works as a map or set
            // key.
            return (year * 12 + month) * 31 + day;
        }
    }

    /** The first and last day of a picked range. */
    public static class SelectedDays<K> implements Serializable {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
