/*
 * Shows months as a vertical RecyclerView: setController builds the SimpleMonthAdapter and scrolls
 * to today's month, and getSelectedDays reads the adapter's picks, so setController must run first
 * or adapter is still null.
 */
package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * A scrolling list of months, from January of the controller's first year to December of its
 * last, opened at the current month.
 */
public class DayPickerView extends RecyclerView {
    private SimpleMonthAdapter adapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        adapter = new SimpleMonthAdapter(getContext(), controller);
        setAdapter(adapter);
        Calendar today = Calendar.getInstance();
        // Position counts months from January of the first year: with min year 2020 and today in
        // March 2024, (2024 - 2020) * 12 + 2 gives 50; a today outside the years gives no scroll.
        int position = (today.get(Calendar.YEAR) - controller.getMinYear()) * 12 + today.get(Calendar.MONTH);
        if (position >= 0 && position < adapter.getItemCount()) {
            scrollToPosition(position);
        }
    }

    public SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> getSelectedDays() {
        return adapter.getSelectedDays();
    }
}
