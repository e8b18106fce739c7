/*
 * Holds one date and time as six separate ints and converts to and from a six-element array in a
 * fixed order. The setters store values as given, without checking any range.
 */
package obdelor.info.photopeshayri.data;

/**
 * A date and time in Calendar numbering; the array form is
 * {year, month (0-11), dayOfMonth, dayOfWeek, hourOfDay, minute}.
 */
public class DateValue {

    private int year;
    private int month;
    private int dayofmonth;
    private int dayofweek;
    private int hourofday;
    private int minute;

    public DateValue() {
    }

    /**
     * values needs at least six elements or setArray throws ArrayIndexOutOfBoundsException;
     * elements past the sixth are ignored.
     */
    public DateValue(int[] values) {
        setArray(values);
    }

    public int[] getArray() {
        // A new array is returned on each call, so a caller can change it without touching this
        // object.
        return new int[]{year, month, dayofmonth, dayofweek, hourofday, minute};
    }

    /**
     * The positions read here match the order getArray writes, so setArray(getArray()) restores
     * the same values.
     */
    public void setArray(int[] values) {
        year = values[0];
        month = values[1];
        dayofmonth = values[2];
        dayofweek = values[3];
        hourofday = values[4];
        minute = values[5];
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDayofmonth() {
        return dayofmonth;
    }

    public void setDayofmonth(int dayofmonth) {
        this.dayofmonth = dayofmonth;
    }

    public int getDayofweek() {
        return dayofweek;
    }

    public void setDayofweek(int dayofweek) {
        this.dayofweek = dayofweek;
    }

    public int getHourofday() {
        return hourofday;
    }

    public void setHourofday(int hourofday) {
        this.hourofday = hourofday;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
