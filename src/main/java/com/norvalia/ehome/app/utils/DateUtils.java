package com.norvalia.ehome.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Current time stamps in the formats the requests and file names use, and date comparisons of
 * server dates ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm[:ss]").
 */
public class DateUtils {

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * e.g. "20261215233512123".
     */
    public static String currentDateTimeMillis() {
        return now("yyyyMMddHHmmssSSS");
    }

    /**
     * e.g. "20261215233512".
     */
    public static String currentCompactTimestamp() {
        return now("yyyyMMddHHmmss");
    }

    /**
     * e.g. "2026-12-15 23:35:12"; its first 10 characters are the date.
     */
    public static String currentDateTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * e.g. "2026-12-15 23:35".
     */
    public static String currentDateMinute() {
        return now("yyyy-MM-dd HH:mm");
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parseAny(String text) {
        Date date = parse(text, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            date = parse(text, "yyyy-MM-dd HH:mm");
        }
        if (date == null) {
            date = parse(text, "yyyy-MM-dd");
        }
        return date;
    }

    private static Date startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * True when the date's day is before today; an unreadable date is not.
     */
    public static boolean isDateBeforeToday(String date) {
        Date d = parseAny(date);
        return d != null && d.before(startOfToday());
    }

    /**
     * True when time, read with format, lies in the past; an unreadable time is not.
     */
    public static boolean isBeforeNow(String time, String format) {
        Date d = parse(time, format);
        return d != null && d.before(new Date());
    }

    /**
     * True when start lies before end, both "yyyy-MM-dd HH:mm" (seconds allowed); false when
     * either is unreadable.
     */
    public static boolean isBeforeMinute(String start, String end) {
        Date s = parseAny(start);
        Date e = parseAny(end);
        return s != null && e != null && s.before(e);
    }

    public static boolean isInCurrentYear(String date) {
        Date d = parseAny(date);
        if (d == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(d);
        return calendar.get(Calendar.YEAR) == year;
    }

    /**
     * Whole years from the date to today, e.g. the age for a birthday; 0 when unreadable.
     */
    public static int yearsSince(String date) {
        Date d = parseAny(date);
        if (d == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(d);
        Calendar today = Calendar.getInstance();
        int years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years < 0 ? 0 : years;
    }
}
