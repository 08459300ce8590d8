/*
 * Robolectric tests of application startup and of small date, time and number helpers. They check
 * that the manifest's application turns on compat vector resources in onCreate, that DateChecks
 * compares parts, date strings and Calendars with the current clock, that TimeFormat writes
 * fixed-width times and dotted dates, and that NumberUtils pads and rounds. Each test reads the
 * clock afresh, so the results do not depend on the day the tests run.
 */
package com.dorlator.android.timetable.utils2;

import android.support.v7.app.AppCompatDelegate;

import com.dorlator.android.timetable.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FoundationJobsTest {

    @Test
    public void manifestApplicationStartsAndEnablesVectorResources() {
        // Robolectric creates the application class named in the manifest, so this checks the
        // manifest wiring.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The flag is static and outlives one test's application: clear it and start again.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(false);
        // Running onCreate again after the reset is the only thing that can set the flag back to
        // true.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(AppCompatDelegate.isCompatVectorFromResourcesEnabled());
    }

    @Test
    public void isInFutureTakesAZeroBasedMonth() {
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        // Calendar.MONTH is zero-based and is passed unchanged, so isInFuture expects a zero-based
        // month. Midnight of a day one month ahead still counts as future.
        assertTrue(DateChecks.isInFuture(nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH),
                nextMonth.get(Calendar.DAY_OF_MONTH), 0, 0));
        Calendar lastMinute = Calendar.getInstance();
        lastMinute.add(Calendar.MINUTE, -1);
        // A minute in the past, compared at minute precision, is not in the future.
        assertFalse(DateChecks.isInFuture(lastMinute.get(Calendar.YEAR), lastMinute.get(Calendar.MONTH),
                lastMinute.get(Calendar.DAY_OF_MONTH), lastMinute.get(Calendar.HOUR_OF_DAY),
                lastMinute.get(Calendar.MINUTE)));
    }

    @Test
    public void dateTodayCountsAsTodayOrLaterAndBadDatesDoNot() {
        // The trailing dot in the pattern belongs to the format that isDateTodayOrLater parses.
        // Today's date itself counts as today or later.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        assertTrue(DateChecks.isDateTodayOrLater(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertFalse(DateChecks.isDateTodayOrLater(format.format(day.getTime())));
        // A date written by TimeFormat.formatDate (1-based month) is parsed back.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(DateChecks.isDateTodayOrLater(TimeFormat.formatDate(next.get(Calendar.YEAR),
                next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH))));
        // An unparsable string yields false instead of an exception.
        assertFalse(DateChecks.isDateTodayOrLater("not a date"));
    }

    @Test
    public void isNotPastComparesWithNow() {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 1);
        assertTrue(DateChecks.isNotPast(later));
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.HOUR_OF_DAY, -1);
        assertFalse(DateChecks.isNotPast(earlier));
    }

    @Test
    public void subjectTimesKeepTheirFixedPositions() {
        String time = TimeFormat.formatTime(8, 5) + "   -   " + TimeFormat.formatTime(13, 45);
        // Hours and minutes are padded to two digits and joined by " : ". A range joins two times
        // with three spaces, a dash and three more spaces.
        assertEquals("08 : 05   -   13 : 45", time);
        // MuteScheduler and the week views read hours and minutes from these positions.
        assertEquals("08", time.substring(0, 2));
        assertEquals("05", time.substring(5, 7));
        assertEquals("13", time.substring(14, 16));
        // The end minute is at index 19 because the start takes 7 characters, the separator 7
        // more, and the end hour plus " : " another 5.
        assertEquals("45", time.substring(19, 21));
        // formatDate takes a 1-based month and pads both the month and the day.
        assertEquals("2017.03.07.", TimeFormat.formatDate(2017, 3, 7));
    }

    @Test
    public void numbersPadAndRound() {
        assertEquals("07", NumberUtils.padTwoDigits(7));
        assertEquals("00", NumberUtils.padTwoDigits(0));
        assertEquals("12", NumberUtils.padTwoDigits(12));
        assertEquals(3.14, NumberUtils.roundDecimal(3.14159, 2), 0);
        // 2.45 at one decimal rounds up to 2.5, and 3.96 below carries into the units to give 4.0.
        // A delta of 0 demands exact results.
        assertEquals(2.5, NumberUtils.roundDecimal(2.45, 1), 0);
        assertEquals(4.0, NumberUtils.roundDecimal(3.96, 1), 0);
    }
}
