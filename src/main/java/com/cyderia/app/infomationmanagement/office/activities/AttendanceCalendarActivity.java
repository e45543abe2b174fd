/*
 * Shows a calendar and, whenever the user picks a day, opens the daily attendance detail screen
 * with that day passed as the "date" extra.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.base.BaseActivity;

/**
 * 考勤日历：选择某一天，查看当天的考勤详情
 */
public class AttendanceCalendarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_calendar);
        CalendarView calendar = (CalendarView) findViewById(R.id.calendar_attendance);
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Intent intent = new Intent(AttendanceCalendarActivity.this, AttendanceDailyDetailActivity.class);
                // CalendarView gives a zero-based month, so one is added, and %02d pads to two
                // digits; month index 2 and day 5 become "-03-05".
                intent.putExtra("date", String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
                startActivity(intent);
            }
        });
    }
}
