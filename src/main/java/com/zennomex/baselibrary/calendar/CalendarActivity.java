/*
 * Hosts a month-grid date picker that another screen opens for a result, passing a list of allowed
 * dates and a single-select flag through the launching intent. onBindView reads those extras into
 * fields and registers this activity as the picker's controller, so the picker then calls back
 * here for the year range, for whether each day may be chosen, and when a day is tapped. In
 * single-select mode a tap sends the chosen date back as a dash-joined string and closes the
 * screen.
 */
package com.zennomex.baselibrary.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarActivity extends BaseActivity implements DatePickerController {
    /**
     * Intent extra keys shared by startActivity and readIntent; both must use the same keys for
     * the extras to round-trip.
     */
    private static String EXTRA_ABLE_LIST = "extra_able_list";
    private static String EXTRA_SINGLE_SELECT = "extra_single_select";

    @BindView(R2.id.calendarView)
    DayPickerView dayPickerView;
    /**
     * Null means no restriction, so every day is selectable; otherwise it holds "year-month-day"
     * strings with a 1-based month.
     */
    private ArrayList<String> ableList;
    private boolean singleSelect;

    /**
     * 跳转到日历页面
     *
     * @param activity
     * @param ableList     可以选择的日期列表
     * @param singleSelect 是否单选
     */
    public static void startActivity(Activity activity, ArrayList<String> ableList, boolean singleSelect, int requestCode) {
        // The caller gets the result in onActivityResult under requestCode, with the date string
        // in Intent.EXTRA_RETURN_RESULT.
        Intent intent = new Intent(activity, CalendarActivity.class);
        intent.putExtra(EXTRA_ABLE_LIST, ableList);
        intent.putExtra(EXTRA_SINGLE_SELECT, singleSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_calendar;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        // The picker queries the controller for its year range and day rules, so the fields must
        // be filled first; that is why readIntent runs before this.
        dayPickerView.setController(this);
    }

    private void readIntent(Intent intent) {
        ableList = intent.getStringArrayListExtra(EXTRA_ABLE_LIST);
        // Defaults to false when the extra is absent, in which case a tapped day does not close
        // the screen.
        singleSelect = intent.getBooleanExtra(EXTRA_SINGLE_SELECT, false);
    }

    @Override
    public int getMinYear() {
        // The range is the current year plus or minus one, so three years are shown in total.
        return Calendar.getInstance().get(Calendar.YEAR) - 1;
    }

    @Override
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public boolean isEnableSelect(int year, int month, int day) {
        // The picker passes a 0-based month, while ableList uses 1-based months, so month index 0
        // is compared as 1.
        month = month + 1;
        if (ableList == null) {
            return true;
        }
        for (String dateStr : ableList) {
            String[] split = dateStr.split("-");
            // Parts are compared as integers, so "05" and "5" match the same month; each entry
            // needs at least three dash-separated numeric parts or parsing throws.
            if (year == Integer.valueOf(split[0]) && month == Integer.valueOf(split[1]) && day == Integer.valueOf(split[2])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        if (singleSelect) {
            Intent intent = new Intent();
            // The month is converted to 1-based and nothing is zero-padded: month index 2 with day
            // 7 gives a string ending in "-3-7".
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, year + "-" + (month + 1) + "-" + day);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every lifecycle override here reports the event to Callback before handing off to the
        // superclass.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
