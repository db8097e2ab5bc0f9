package com.zennomex.baselibrary.calendar;

/**
 * What the month list asks its owner: the years it spans, which days may be picked, and where
 * a pick goes. Months are zero-based, as in Calendar.
 */
public interface DatePickerController {
    int getMinYear();

    int getMaxYear();

    boolean isEnableSelect(int year, int month, int day);

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
