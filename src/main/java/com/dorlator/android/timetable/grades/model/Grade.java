/*
 * Holds one grade row: id, subject, description, date, and an integer mark and weight. It is
 * Serializable and sorts by mark.
 */
package com.dorlator.android.timetable.grades.model;

import java.io.Serializable;

public class Grade implements Serializable, Comparable {
    private String id;
    private String subject;
    private String description;
    private String date;
    private int mark;
    private int weight;

    // Compare two grades by mark
    public int compareMark(Grade g2) {
        // The result is negative when this mark is lower, zero when the marks are equal, and
        // positive when it is higher; for example, 3 against 5 gives -2.
        return mark - g2.getMark();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int compareTo(Object o) {
        // This implements the raw Comparable, so passing anything other than a Grade throws
        // ClassCastException.
        return this.compareMark((Grade) o);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
