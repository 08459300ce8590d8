package co.dorlator.weekview_lib.model;

import java.io.Serializable;

/**
 * This class represents the Lecture in the Table.
 */
public class Lecture implements Serializable {

    private String title;
    private String description;
    private String code;
    /**
     * Must be one of "1" to "7" as strings to match a column tag; a null value makes placement
     * throw.
     */
    private String dayNumber;
    private String location;
    private String note;
    /**
     * Passed to Color.parseColor when placed, so it must be in a form that method accepts, such as
     * "#RRGGBB", or placement throws.
     */
    private String color;
    /**
     * Hours are read as absolute clock hours; WeekView subtracts its own startHour before turning
     * them into 5-minute slots.
     */
    private int startHour;
    private int startMinute;
    /**
     * The end time is exclusive at 5-minute granularity: minutes are divided by 5, so 10:47 lands
     * like 10:45.
     */
    private int endHour;
    private int endMinute;

    /**
     * @return Title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * @return Description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return Location
     */
    public String getLocation() {
        return this.location;
    }

    /**
     * @return Note
     */
    public String getNote() {
        return this.note;
    }

    /**
     * @return Start hour
     */
    public int getStartHour() {
        return this.startHour;
    }

    /**
     * @return Start minute
     */
    public int getStartMinute() {
        return this.startMinute;
    }

    /**
     * @return End hour
     */
    public int getEndHour() {
        return this.endHour;
    }

    /**
     * @return End minute
     */
    public int getEndMinute() {
        return this.endMinute;
    }

    /**
     * @return Day number
     */
    public String getDayNumber() {
        return this.dayNumber;
    }

    /**
     * @return Color
     */
    public String getColor() {
        return this.color;
    }

    /**
     * Set lecture title.
     *
     * @param title str
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set lecture description.
     *
     * @param description str
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Set lecture code.
     *
     * @param code str
     */
    public void setCode(String code) {
        this.code = code;
    }


    /**
     * Set lecture location.
     *
     * @param location str
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Set lecture day number (From 1 -> 7).
     *
     * @param dayNumber day number
     */
    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }

    /**
     * Set lecture start hour.
     *
     * @param startHour start hour
     */
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    /**
     * Set lecture start minute.
     *
     * @param startMinute start minute
     */
    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * Set lecture end hour.
     *
     * @param endHour end hour
     */
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    /**
     * Set lecture end minute.
     *
     * @param endMinute end minute
     */
    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
}
