/*
 * Holds the seven text fields of one teacher record and orders teachers by name. It is
 * Serializable so that it can travel in an Intent extra, as the adapter does when it opens the
 * edit screen.
 */
package com.dorlator.android.timetable.teachers.model;

import java.io.Serializable;

/**
 * Teacher model class
 */
public class Teacher implements Serializable, Comparable{

    private String id;
    private String name;
    private String post;
    private String phone;
    private String email;
    private String office;
    private String officeHours;

    /**
     * Compares Teachers by name
     * @param teacher teacher to compare
     * @return int
     */
    public int compareByName(Teacher teacher) {
        // String.compareTo is case-sensitive and compares char codes. So "Zed" sorts before
        // "adam", because 'Z' (90) is less than 'a' (97). The name must be non-null.
        return this.name.compareTo(teacher.getName());
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getOfficeHours() {
        return officeHours;
    }

    public void setOfficeHours(String officeHours) {
        this.officeHours = officeHours;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int compareTo(Object o) {
        // Comparable is raw here, so any object is accepted. A non-Teacher argument throws
        // ClassCastException at the cast.
        return compareByName((Teacher) o);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
