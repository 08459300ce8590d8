package com.dorlator.android.timetable.subjects.model;

import java.io.Serializable;

public class Subject implements Serializable, Comparable {

    private String id;
    private String teacherId;
    private String location;
    private String name;
    private String date;
    private String startTime;
    private String endTime;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    // Orders by the first two characters of the date, then by characters 5 to 7
    public int compareByDate(Subject subject) {
        if (date.substring(0, 2).equals(subject.getDate().substring(0, 2))) {
            return date.substring(5, 7).compareTo(subject.getDate().substring(5, 7));
        } else {
            return date.substring(0, 2).compareTo(subject.getDate().substring(0, 2));
        }
    }

    @Override
    public int compareTo(Object object) {
        return this.compareByDate((Subject) object);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof Subject
                && this.id.equals(((Subject) object).getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
