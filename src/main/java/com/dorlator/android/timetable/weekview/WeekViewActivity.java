/*
 * Builds the events for a week calendar view from the subjects stored for the current week. It
 * reads one subject list per database day number, 1 for Monday through 7 for Sunday, and turns
 * each subject into an event. Each event's start and end are cut from the subject's time text at
 * fixed character positions. They are placed on the matching Calendar weekday in the requested
 * year and month. The seven loops differ only in their day list and weekday constant, except that
 * the Sunday loop also shifts its dates forward a week when the locale's week does not start on
 * Monday.
 */
package com.dorlator.android.timetable.weekview;

import android.graphics.Color;

import com.alamkanak.weekview.WeekViewEvent;
import com.dorlator.android.timetable.utils2.NumberUtils;
import com.dorlator.android.timetable.database.AppPreferences;
import com.dorlator.android.timetable.database.DatabaseHelper;
import com.dorlator.android.timetable.subjects.model.Subject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Only the month-change callback is defined here; the rest of the activity's behaviour comes from
 * WeekActivity.
 */
public class WeekViewActivity extends WeekActivity {

    /**
     * Builds the week's events from the subjects stored for the current week.
     *
     * @return a list of events using the subject data from the database
     */
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // The list is rebuilt from the database on every call, so each month change triggers seven
        // fresh database reads.
        List<WeekViewEvent> events = new ArrayList<>();
        // Each day's list comes from a new DatabaseHelper and a fresh read of the CURRENT_WEEK
        // preference. The second argument is the database day number, so Monday is 1 here while
        // Calendar.MONDAY is 2.
        List<Subject> mondaySubjects = new DatabaseHelper(getApplicationContext()).loadSubjects(new AppPreferences(getApplicationContext()).
                        getString("CURRENT_WEEK"),
                1);
        List<Subject> tuesdaySubjects = new DatabaseHelper(getApplicationContext()).loadSubjects(new AppPreferences(getApplicationContext()).
                        getString("CURRENT_WEEK"),
                2);
        List<Subject> wednesdaySubjects = new DatabaseHelper(getApplicationContext()).loadSubjects(new AppPreferences(getApplicationContext()).
                        getString("CURRENT_WEEK"),
                3);
        List<Subject> thursdaySubjects = new DatabaseHelper(getApplicationContext()).loadSubjects(new AppPreferences(getApplicationContext()).
                        getString("CURRENT_WEEK"),
                4);
        List<Subject> fridaySubjects = new DatabaseHelper(getApplicationContext()).loadSubjects(new AppPreferences(getApplicationContext()).
                        getString("CURRENT_WEEK"),
                5);
        List<Subject> saturdaySubjects = new DatabaseHelper(getApplicationContext()).loadSubjects(new AppPreferences(getApplicationContext()).
                        getString("CURRENT_WEEK"),
                6);
        List<Subject> sundaySubjects = new DatabaseHelper(getApplicationContext()).loadSubjects(new AppPreferences(getApplicationContext()).
                        getString("CURRENT_WEEK"),
                7);
        // The loop index i becomes the event id, so ids restart at 0 for every day's list and
        // events on different days can share an id.
        for (int i = 0; i < mondaySubjects.size(); i++) {
            // Both calendars start from the current moment, and seconds and milliseconds are never
            // set, so they keep the values of the moment this line runs.
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            Subject subject = mondaySubjects.get(i);
            // Days are set with the Calendar constants, not the database day numbers.
            startTime.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Calendar months are zero based while newMonth is treated as one based; for example
            // newMonth 3 sets MONTH 2, which is March.
            startTime.set(Calendar.MONTH, newMonth - 1);
            startTime.set(Calendar.YEAR, newYear);
            // The hour comes from the first two characters of the stored time text, so a text
            // whose first two characters are not digits throws NumberFormatException and the whole
            // load fails.
            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            // The minute is read from characters 5 to 6, so the start part of the time text must
            // keep that fixed layout.
            startTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            // The end calendar repeats the start's date steps so that both fall on the same day.
            endTime.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            endTime.set(Calendar.MONTH, newMonth - 1);
            endTime.set(Calendar.YEAR, newYear);
            // The end hour is read from characters 14 to 15 and the end minute from 19 to 20. A
            // time text shorter than 21 characters throws StringIndexOutOfBoundsException and
            // stops the whole load. The value returned by NumberUtils.padTwoDigits is parsed again
            // by Integer.parseInt, so it must be digits only.
            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            endTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            // The event takes the subject's name as its title, with the two calendars as its span.
            WeekViewEvent event = new WeekViewEvent(i, subject.getName(), startTime, endTime);
            // The color is parsed from getColor, so that value must be a color string
            // Color.parseColor accepts or an IllegalArgumentException is thrown.
            event.setColor(Color.parseColor(subject.getColor()));
            // The subject's room is shown as the event location.
            event.setLocation(subject.getRoom());
            events.add(event);
        }

        // Tuesday repeats the Monday steps with Calendar.TUESDAY. Here the month and year are set
        // after the time fields, and they are still set after the weekday, as on Monday.
        for (int i = 0; i < tuesdaySubjects.size(); i++) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            Subject subject = tuesdaySubjects.get(i);
            startTime.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            startTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            startTime.set(Calendar.MONTH, newMonth-1);
            startTime.set(Calendar.YEAR, newYear);
            endTime.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            endTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            endTime.set(Calendar.MONTH, newMonth-1);
            endTime.set(Calendar.YEAR, newYear);

            WeekViewEvent event = new WeekViewEvent(i, subject.getName(), startTime, endTime);
            event.setColor(Color.parseColor(subject.getColor()));
            event.setLocation(subject.getRoom());
            events.add(event);
        }

        // Wednesday follows the same steps with Calendar.WEDNESDAY and day list 3.
        for (int i = 0; i < wednesdaySubjects.size(); i++) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            Subject subject = wednesdaySubjects.get(i);
            startTime.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            startTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            startTime.set(Calendar.MONTH, newMonth-1 );
            startTime.set(Calendar.YEAR, newYear);
            endTime.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            endTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            endTime.set(Calendar.MONTH, newMonth-1);
            endTime.set(Calendar.YEAR, newYear);
            WeekViewEvent event = new WeekViewEvent(i, subject.getName(), startTime, endTime);
            event.setColor(Color.parseColor(subject.getColor()));
            event.setLocation(subject.getRoom());
            events.add(event);
        }

        // Thursday follows the same steps with Calendar.THURSDAY and day list 4.
        for (int i = 0; i < thursdaySubjects.size(); i++) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            Subject subject = thursdaySubjects.get(i);
            startTime.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            startTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            startTime.set(Calendar.MONTH, newMonth - 1);
            startTime.set(Calendar.YEAR, newYear);
            endTime.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            endTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            endTime.set(Calendar.MONTH, newMonth-1);
            endTime.set(Calendar.YEAR, newYear);
            WeekViewEvent event = new WeekViewEvent(i, subject.getName(), startTime, endTime);
            event.setColor(Color.parseColor(subject.getColor()));
            event.setLocation(subject.getRoom());
            events.add(event);
        }

        // Friday follows the same steps with Calendar.FRIDAY and day list 5.
        for (int i = 0; i < fridaySubjects.size(); i++) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            Subject subject = fridaySubjects.get(i);
            startTime.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            startTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            startTime.set(Calendar.MONTH, newMonth - 1);
            startTime.set(Calendar.YEAR, newYear);
            endTime.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            endTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            endTime.set(Calendar.MONTH, newMonth-1);
            endTime.set(Calendar.YEAR, newYear);
            WeekViewEvent event = new WeekViewEvent(i, subject.getName(), startTime, endTime);
            event.setColor(Color.parseColor(subject.getColor()));
            event.setLocation(subject.getRoom());
            events.add(event);
        }

        // Saturday follows the same steps with Calendar.SATURDAY and day list 6.
        for (int i = 0; i < saturdaySubjects.size(); i++) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            Subject subject = saturdaySubjects.get(i);
            startTime.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            startTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            startTime.set(Calendar.MONTH, newMonth - 1);
            startTime.set(Calendar.YEAR, newYear);
            endTime.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            endTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            endTime.set(Calendar.MONTH, newMonth-1);
            endTime.set(Calendar.YEAR, newYear);
            WeekViewEvent event = new WeekViewEvent(i, subject.getName(), startTime, endTime);
            event.setColor(Color.parseColor(subject.getColor()));
            event.setLocation(subject.getRoom());
            events.add(event);
        }

        // Sunday is Calendar day 1 and database day 7. In a locale whose week does not start on
        // Monday it falls before Monday, so it is moved a week on, after Saturday of the shown week.
        for (int i = 0; i < sundaySubjects.size(); i++) {
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            Subject subject = sundaySubjects.get(i);
            startTime.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(0, 2)))));
            startTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(5, 7)));
            startTime.set(Calendar.MONTH, newMonth - 1);
            startTime.set(Calendar.YEAR, newYear);
            // The first day of the week comes from the default locale used by
            // Calendar.getInstance. For example, with a Sunday-first week whose Monday is the
            // 10th, SUNDAY resolves to the 9th, and adding 7 days moves it to the 16th.
            if (startTime.getFirstDayOfWeek() != Calendar.MONDAY) {
                startTime.add(Calendar.DATE, 7);
            }
            endTime.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(NumberUtils.
                    padTwoDigits(Integer.valueOf(subject.getTime().substring(14, 16)))));
            endTime.set(Calendar.MINUTE, Integer.valueOf(subject.getTime().substring(19, 21)));
            endTime.set(Calendar.MONTH, newMonth-1);
            endTime.set(Calendar.YEAR, newYear);
            // The end gets the same shift as the start. Without it the end would fall a week
            // before the start.
            if (endTime.getFirstDayOfWeek() != Calendar.MONDAY) {
                endTime.add(Calendar.DATE, 7);
            }
            WeekViewEvent event = new WeekViewEvent(i, subject.getName(), startTime, endTime);
            event.setColor(Color.parseColor(subject.getColor()));
            event.setLocation(subject.getRoom());
            events.add(event);
        }
        // All seven days' events are returned in one list. A day with no subjects adds nothing,
        // but a malformed time or color on any subject throws before anything is returned.
        return events;
    }

}
