/*
 * Shows a sliding date and time picker in 24-hour mode, starting at the current time, and writes
 * the chosen moment into a TextView. The picker is attached through the activity's support
 * fragment manager. The listener formats the selection as "yyyy-MM-dd HH:mm:ss" in the China
 * locale, while formatDateTime uses the minute-precision pattern instead.
 */
package com.pelralia.fuhuishun.utils;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimePickers {

    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    public static String formatDateTime(Date date) {
        return minuteFormat.format(date);
    }


    public static void showDateTimePicker(AppCompatActivity activity, TextView textView) {

        new SlideDateTimePicker.Builder(activity.getSupportFragmentManager())
                .setListener(new DateTimeSetListener(textView))
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .build()
                .show();
    }


    private static class DateTimeSetListener extends SlideDateTimeListener {

        private TextView textView;

        public DateTimeSetListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onDateTimeSet(Date date) {
            textView.setText(secondFormat.format(date));
        }

        @Override
        public void onDateTimeCancel() {
            // Cancelling leaves the TextView unchanged.
            super.onDateTimeCancel();
        }
    }
}
