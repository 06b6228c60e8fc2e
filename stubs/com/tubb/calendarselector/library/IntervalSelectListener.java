// Small working replacement for tubb CalendarSelector (not served): told about the days picked in a
// CalendarSelector. Returning true from an onInterceptSelect refuses that pick.
package com.tubb.calendarselector.library;

public abstract class IntervalSelectListener {

    /** A range was picked, start not after end. */
    public abstract void onIntervalSelect(FullDay startDay, FullDay endDay);

    /** A day was tapped; true refuses it. */
    public boolean onInterceptSelect(FullDay day) {
        return false;
    }

    /** A tap would complete the range startDay..endDay; true refuses it. */
    public boolean onInterceptSelect(FullDay startDay, FullDay endDay) {
        return false;
    }

    /** A day became the start of a new range. */
    public void onStartDaySelect(FullDay day) {
    }
}
