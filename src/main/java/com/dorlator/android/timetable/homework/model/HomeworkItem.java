/*
 * Holds one homework entry as strings, including its deadline, card color and completed flag. It
 * is Serializable so it can travel in an Intent. Ordering parses deadlines with the pattern
 * yyyy.MM.dd. in the device locale, so sorting a list puts the earliest deadline first.
 */
package com.dorlator.android.timetable.homework.model;

import com.google.firebase.crash.FirebaseCrash;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeworkItem implements Serializable,Comparable{
  private String id;
  private String title;
  private String type;
  private String subject;
  private String description;
  private String deadline;
  private String color;
  private String completed;

  // Compares by deadline; unparsable deadlines count as equal
  public int compareDeadline(HomeworkItem other){
    // Deadlines must have year, month and day each followed by a dot. A string in another shape
    // throws ParseException, which is reported through Firebase crash reporting while result stays
    // 0.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
    int result = 0;
    try {
      Date thisDeadline = sdf.parse(deadline);
      Date otherDeadline = sdf.parse(other.getDeadline());
      // The result is negative when this deadline is the earlier one, positive when it is later,
      // and zero for the same day.
      result = thisDeadline.compareTo(otherDeadline);
    } catch (ParseException e){
        FirebaseCrash.report(e);
      }
    return result;
  }

  public String getType(){
    return type;
  }

  public void setSubject(String subject){
    this.subject = subject;
  }

  public String getDescription(){
    return description;
  }

  @Override
  public int compareTo(Object o) {
    // Comparing with anything other than a HomeworkItem throws ClassCastException at this cast.
    return compareDeadline((HomeworkItem) o);
  }

  public String getTitle(){
    return title;
  }

  public String getDeadline(){
    return deadline;
  }

  public String getColor(){
    return color;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDeadline(String deadline) {
    this.deadline = deadline;
  }

  public void setColor(String color){
    this.color = color;
  }

  public void setCompleted(String completed) {
    this.completed = completed;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
