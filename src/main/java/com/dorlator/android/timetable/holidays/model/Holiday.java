/*
 * Holds one holiday's values as strings, matching the columns of the holidays table. It is
 * Serializable so it can travel as an Intent extra to the edit screen, and its natural order is by
 * title.
 */
package com.dorlator.android.timetable.holidays.model;

import java.io.Serializable;

public class Holiday implements Serializable, Comparable {

    private String id;
    private String title;
    private String description;
    private String startDate;
    private String endDate;
    /**
     * The adapter passes this to Color.parseColor as the card background.
     */
    private String color;

    /**
     * This uses String.compareTo, so the ordering is case-sensitive: "Autumn" sorts before
     * "Winter", and "Zoo" before "apple". A null title on this object throws NullPointerException.
     */
    public int compareByTitle(Holiday holiday) {
        return title.compareTo(holiday.getTitle());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public int compareTo(Object obj) {
        // Because Comparable is raw, any object can be passed in; a non-Holiday throws
        // ClassCastException here.
        Holiday holiday = (Holiday) obj;
        return compareByTitle(holiday);
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
