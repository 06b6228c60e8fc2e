// Small working replacement for tubb CalendarSelector (not served): range selection over a list of
// months (mode 1, INTERVAL). The first tapped day starts a range, the second ends it (either order),
// a third starts a new one; tapping the start day again drops it. The listener may refuse each tap.
// Every MonthView bound into the container is redrawn with the selected days.
package com.tubb.calendarselector.library;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CalendarSelector {

    private static final int INTERVAL = 1;

    private final List<SCMonth> months;
    private IntervalSelectListener listener;
    private FullDay startDay;
    private FullDay endDay;

    /**
     * Any mode other than INTERVAL throws in this stub, unlike the library, which also offers
     * other selection modes.
     */
    public CalendarSelector(List<SCMonth> months, int mode) {
        if (mode != INTERVAL) {
            throw new IllegalArgumentException("only INTERVAL selection is served");
        }
        this.months = months;
    }

    public void setIntervalSelectListener(IntervalSelectListener listener) {
        this.listener = listener;
    }

    public FullDay getStartDay() {
        return startDay;
    }

    public FullDay getEndDay() {
        return endDay;
    }

    /**
     * position is ignored here: unlike the library, bind does not give monthView the month at that
     * position, so setSCMonth must be called on it separately.
     */
    public void bind(final ViewGroup container, MonthView monthView, int position) {
        monthView.setOnDayClickListener(new MonthView.OnDayClickListener() {
            @Override
            public void onDayClick(FullDay day) {
                select(day);
                refresh(container);
            }
        });
    }

    private void select(FullDay day) {
        if (listener != null && listener.onInterceptSelect(day)) {
            return;
        }
        if (startDay == null || endDay != null) {
            startDay = day;
            endDay = null;
            mark();
            if (listener != null) {
                listener.onStartDaySelect(day);
            }
            return;
        }
        if (day.equals(startDay)) {
            startDay = null;
            mark();
            return;
        }
        FullDay first = day.compareTo(startDay) < 0 ? day : startDay;
        FullDay last = day.compareTo(startDay) < 0 ? startDay : day;
        if (listener != null && listener.onInterceptSelect(first, last)) {
            return;
        }
        startDay = first;
        endDay = last;
        mark();
        if (listener != null) {
            listener.onIntervalSelect(first, last);
        }
    }

    private void mark() {
        long from = startDay == null ? 1 : SCDateUtils.epochDay(startDay.getYear(), startDay.getMonth(), startDay.getDay());
        FullDay last = endDay != null ? endDay : startDay;
        long to = last == null ? 0 : SCDateUtils.epochDay(last.getYear(), last.getMonth(), last.getDay());
        for (SCMonth month : months) {
            month.selectedDays.clear();
            for (int d = 1; d <= month.getDayCount(); d++) {
                long day = SCDateUtils.epochDay(month.getYear(), month.getMonth(), d);
                if (day >= from && day <= to) {
                    month.selectedDays.add(new FullDay(month.getYear(), month.getMonth(), d));
                }
            }
        }
    }

    private static void refresh(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MonthView) {
                child.invalidate();
            } else if (child instanceof ViewGroup) {
                refresh((ViewGroup) child);
            }
        }
    }
}
