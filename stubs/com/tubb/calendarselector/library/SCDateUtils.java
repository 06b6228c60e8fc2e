// Small working replacement for tubb CalendarSelector (not served): date arithmetic on calendar days.
package com.tubb.calendarselector.library;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SCDateUtils {

    private SCDateUtils() {
    }

    public static int nowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int nowMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int nowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Number of days from the start day to the end day, both counted: the same day gives 1. */
    public static int countDays(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        return (int) (epochDay(endYear, endMonth, endDay) - epochDay(startYear, startMonth, startDay)) + 1;
    }

    /**
     * Days from the second yyyy-MM-dd date to the first: positive when the first is later, 0 for the
     * same day.
     */
    public static int countDays(String date, String since) {
        int[] a = parse(date);
        int[] b = parse(since);
        return (int) (epochDay(a[0], a[1], a[2]) - epochDay(b[0], b[1], b[2]));
    }

    /** The months from start to end, both included; months are 1 to 12. */
    public static List<SCMonth> generateMonths(int startYear, int startMonth, int endYear, int endMonth,
                                               int firstDayOfWeek) {
        List<SCMonth> months = new ArrayList<SCMonth>();
        int year = startYear;
        int month = startMonth;
        while (year < endYear || (year == endYear && month <= endMonth)) {
            months.add(new SCMonth(year, month, firstDayOfWeek));
            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
        }
        return months;
    }

    static int daysInMonth(int year, int month) {
        return (int) (epochDay(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, 1)
                - epochDay(year, month, 1));
    }

    /** java.util.Calendar weekday (SUNDAY 1 .. SATURDAY 7). */
    static int weekday(int year, int month, int day) {
        // 1970-01-01 was a Thursday (Calendar.THURSDAY == 5).
        return (int) (((epochDay(year, month, day) + 4) % 7 + 7) % 7) + 1;
    }

    /** Days since 1970-01-01 in the proleptic Gregorian calendar. */
    static long epochDay(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = (y >= 0 ? y : y - 399) / 400;
        long yoe = y - era * 400;
        long doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    private static int[] parse(String date) {
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date);
        }
        return new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim())};
    }
}
