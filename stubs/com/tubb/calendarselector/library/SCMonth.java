// Small working replacement for tubb CalendarSelector (not served): one month as a MonthView shows it,
// with its weeks starting on firstDayOfWeek (a java.util.Calendar day, e.g. Calendar.MONDAY) and
// the days of it that are selected.
package com.tubb.calendarselector.library;

import java.util.ArrayList;
import java.util.List;

public class SCMonth {

    private final int year;
    private final int month;
    private final int firstDayOfWeek;
    final List<FullDay> selectedDays = new ArrayList<FullDay>();

    public SCMonth(int year, int month, int firstDayOfWeek) {
        this.year = year;
        this.month = month;
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public int getYear() {
        return year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    int getDayCount() {
        return SCDateUtils.daysInMonth(year, month);
    }

    /** Empty cells before day 1 in the first week. */
    int getLeadingBlanks() {
        int weekday = SCDateUtils.weekday(year, month, 1);
        return ((weekday - firstDayOfWeek) % 7 + 7) % 7;
    }

    boolean isSelected(int day) {
        return selectedDays.contains(new FullDay(year, month, day));
    }
}
