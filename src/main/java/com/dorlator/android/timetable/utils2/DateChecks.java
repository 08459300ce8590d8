/*
 * Checks dates and times against the device clock: a picked moment, a date string in the
 * "yyyy.MM.dd." layout, or a Calendar, each tested for being ahead of or at the present.
 */
package com.dorlator.android.timetable.utils2;

import com.google.firebase.crash.FirebaseCrash;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateChecks {
    public static boolean isInFuture(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        final Calendar cld = Calendar.getInstance();
        // monthOfYear is zero-based, as Calendar expects. Seconds are cleared, but milliseconds
        // keep the value read from the clock.
        cld.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
        return cld.getTime().after(Calendar.getInstance().getTime());
    }

    public static boolean isDateTodayOrLater(String date) {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
        Date convertedDate;

        try {
            convertedDate = sdf.parse(date);
            // Formatting and then parsing today drops the time of day, so a string for today
            // parses equal and counts.
            currentDate = sdf.parse(sdf.format(currentDate));
            if (convertedDate.after(currentDate) || convertedDate.equals(currentDate)) {
                return true;
            }
        } catch (ParseException e) {
            // An unparseable string is reported and falls through to false.
            FirebaseCrash.report(e);
        }

        return false;
    }

    public static boolean isNotPast(Calendar calendar) {
        return calendar.after(Calendar.getInstance()) || calendar.equals(Calendar.getInstance());
    }
}
