/*
 * Holds one test's fields as strings and orders tests by date. Serializable lets a Test travel as
 * an Intent extra, and compareTo lets Collections.sort put lists of tests in chronological order.
 */
package com.dorlator.android.timetable.tests.model;

import com.google.firebase.crash.FirebaseCrash;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Test implements Serializable, Comparable {

    private String id;
    private String title;
    private String description;
    private String color;
    private String date;

    @Override
    public int compareTo(Object object) {
        // An argument that is not a Test throws ClassCastException here.
        Test test = (Test) object;
        return compareByDate(test);
    }

    public int compareByDate(Test test) {
        int compared = 0;
        // A new formatter per call, so comparisons from different threads share no
        // SimpleDateFormat.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
        try {
            // Both dates are parsed with the same pattern TestActivity writes. If either fails,
            // the error is reported and 0 is returned, so that pair counts as equal.
            compared = dateFormat.parse(date).compareTo(dateFormat.parse(test.getDate()));
        } catch (ParseException e) {
            FirebaseCrash.report(e);
        }
        return compared;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
