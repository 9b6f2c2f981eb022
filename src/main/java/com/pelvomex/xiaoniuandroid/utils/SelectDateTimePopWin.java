/*
 * Opens a date picker as soon as a subclass is constructed, so no show call is needed. The picker
 * starts at current, parsed with format. The picked date is formatted with the same pattern and
 * passed to returnDate.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：打开在当前值（无法解析时为今天），选定后按 format 交给 returnDate
 */
public abstract class SelectDateTimePopWin {

    public SelectDateTimePopWin(Activity activity, String current, View parent, String format) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        try {
            // On a parse failure the calendar keeps the current date and time.
            calendar.setTime(dateFormat.parse(current));
        } catch (ParseException e) {
            // 没有当前值
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only year, month and day change. The picker's month is zero-based like
                // Calendar's, so it passes through unchanged.
                calendar.set(year, month, dayOfMonth);
                returnDate(dateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public abstract void returnDate(String date);
}
