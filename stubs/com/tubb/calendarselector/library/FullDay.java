// Small working replacement for tubb CalendarSelector (not served): one calendar day; toString gives yyyy-MM-dd.
package com.tubb.calendarselector.library;

public class FullDay implements Comparable<FullDay> {

    private final int year;
    private final int month;
    private final int day;

    public FullDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public int compareTo(FullDay other) {
        return SCDateUtils.epochDay(year, month, day) < SCDateUtils.epochDay(other.year, other.month, other.day) ? -1
                : equals(other) ? 0 : 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FullDay)) {
            return false;
        }
        FullDay other = (FullDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d", year, month, day);
    }
}
