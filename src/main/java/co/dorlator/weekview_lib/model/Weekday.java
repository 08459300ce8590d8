package co.dorlator.weekview_lib.model;

/**
 * Represents a week day
 */
public class Weekday {
    /**
     * Kept as a string; it is the value a column is tagged with and matched by equals() against
     * Lecture.getDayNumber().
     */
    private String number;
    private String name;

    public Weekday(String number, String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * @return number day
     */
    public String getNumber() {
        return number;
    }

    /**
     * @return name day
     */
    public String getName() {
        return name;
    }
}
