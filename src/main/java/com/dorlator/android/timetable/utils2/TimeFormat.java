/*
 * Builds the display strings for times, dates and weekday names.
 */
package com.dorlator.android.timetable.utils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormat {
    public static String formatTime(int hour, int minute) {
        // formatTime(8, 5) gives "08 : 05", the layout whose fixed offsets MuteScheduler reads
        // back.
        return NumberUtils.padTwoDigits(hour) + " : " + NumberUtils.padTwoDigits(minute);
    }

    public static String formatDate(int year, int month, int day) {
        return year + "." + NumberUtils.padTwoDigits(month) + "." + NumberUtils.padTwoDigits(day) + ".";
    }

    public static String formatWeekday(Calendar c) {
        // Gives the full weekday name in the default locale, upper-cased.
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime()).toUpperCase();
    }
}
