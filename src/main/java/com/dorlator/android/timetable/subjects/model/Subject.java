/*
 * Holds one timetable subject as seven string fields and is Serializable. Its natural order
 * follows the time string, while equals and hashCode look only at the name.
 */
package com.dorlator.android.timetable.subjects.model;

import java.io.Serializable;

public class Subject implements Serializable, Comparable {

    private String name;
    private String teacher;
    private String id;
    private String room;
    private String time;
    private String color;
    private String week;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    // Orders by the first two characters of the time, then by characters 5 to 7
    public int compareByTime(Subject subject) {
        // Both times need at least seven characters, or substring throws
        // StringIndexOutOfBoundsException, and characters 2 to 4 never affect the result. The
        // comparison is lexicographic, so "09" sorts before "10", but "9:" would sort after "10".
        if (time.substring(0, 2).equals(subject.getTime().substring(0, 2))) {
            return time.substring(5, 7).compareTo(subject.getTime().substring(5, 7));
        } else {
            return time.substring(0, 2).compareTo(subject.getTime().substring(0, 2));
        }
    }

    @Override
    public int compareTo(Object object) {
        // The raw Comparable lets any object arrive here, and anything that is not a Subject
        // throws ClassCastException.
        return this.compareByTime((Subject) object);
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object object) {
        // Equality uses only the name, so two subjects with the same name but different times or
        // rooms are equal. A null name throws NullPointerException here, and hashCode below hashes
        // the same single field.
        return object != null && object instanceof Subject
                && this.name.equals(((Subject) object).getName());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
