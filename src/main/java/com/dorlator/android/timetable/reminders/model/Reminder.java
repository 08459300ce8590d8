package com.dorlator.android.timetable.reminders.model;

import java.io.Serializable;

/**
 * Reminders are ordered by their due date and time, earliest first. The month is 1-based, as it
 * is stored in the reminder table.
 */
public class Reminder implements Serializable, Comparable {

    private String reminderId;
    private String title;
    private String description;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String color;

    /**
     * Year, month, day, hour and minute packed into one number that grows with the due time.
     */
    private long dueKey() {
        // Each field below the year must stay under 100 to keep the order. For example, year 2024,
        // month 3, day 15, 10:05 gives 202403151005. That is past int range, hence long.
        return ((((long) year * 100 + month) * 100 + day) * 100 + hour) * 100 + minute;
    }

    @Override
    public int compareTo(Object obj) {
        // The cast throws ClassCastException when compared with anything other than a Reminder.
        Reminder reminder = (Reminder) obj;
        long difference = dueKey() - reminder.dueKey();
        // The key difference can exceed int range, so only its sign is returned.
        return difference < 0 ? -1 : (difference > 0 ? 1 : 0);
    }

    public String getReminderId() {
        return reminderId;
    }

    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    /**
     * The request code of the reminder's alarm. It comes from reminder_id, so adding, editing,
     * deleting and rebooting all use the same code for one reminder.
     */
    public int getAlarmId() {
        // String.hashCode is fixed by the Java language, so one id gives the same code across runs
        // and restarts. A null reminderId throws NullPointerException.
        return reminderId.hashCode();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
