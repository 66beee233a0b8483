/*
 * A mutable record of date and time parts, which the constructor fills field by field.
 */
package app.gallery;

/**
 * The fields shared by solar, lunar and stem-branch dates.
 */
public class CalendarDate {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millis;
    /**
     * The constructor leaves this at 0, so callers must set it themselves.
     */
    public long timestamp;

    public CalendarDate(int year, int month, int day, int hour, int minute, int second, int millis) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millis = millis;
    }
}
