/*
 * Turns date strings and epoch-millisecond strings into display text, mostly in Chinese formats,
 * including relative labels such as "刚刚" and "昨天HH:mm", and does day arithmetic on "yyyy-MM-dd"
 * strings. The relative formatters compare the parsed time with now, local midnight today, local
 * midnight yesterday and the start of the current year, in a fixed branch order. getToday,
 * addDaysToDate, subtractDaysFromDate, getWeekdayName and compareWithToday share the static
 * dayFormat and weekdayFormat instances. Parse failures are mostly caught and turn into "", null
 * or 0, depending on the method.
 */
package com.norvalia.ehome.app.utils;

import android.annotation.SuppressLint;

import com.tubb.calendarselector.library.SCDateUtils;
import com.norvalia.ehome.app.ui.eplan.view.WeekNames;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DisPlayTimeUtil {

    /**
     * 按指定格式解析时间并获取相对时间
     *
     * @param time
     * @param format
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeTime(String time, String format) {
        // A 13-character input is cut to its first 10 characters before parsing with format.
        if(!StringUtils.isEmpty(time) && time.length()==13){
            time = time.substring(0,10);
        }
        String displayTime = "";
        if (time != null) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat(format);
                Date then = sdf1.parse(time);
                Date now = new Date();

                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting now as "yyyy" and parsing it back yields local midnight on January 1
                // of the current year; the same trick with "yyyy-MM-dd" yields local midnight
                // today.
                Date yearDate = sdfYear.parse(sdfYear.format(now));

                Date today = sdfDate.parse(sdfDate.format(now));

                Date yesterday = new Date(today.getTime() - 24 * 60 * 60 * 1000);

                if (then != null) {
                    sdf1 = new SimpleDateFormat("MM-dd HH:mm");

                    /** 和今天年份不一致则显示年份 */

                    long timeBetween = now.getTime() - then.getTime();

                    // Branch order matters: anything before this year shows the full date;
                    // otherwise a time less than a minute ago, including any future time, shows
                    // "刚刚"; under an hour shows minutes; since midnight today shows hours;
                    // yesterday shows "昨天HH:mm"; older dates this year fall back to "MM-dd HH:mm".
                    if (then.before(yearDate)) {
                        sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                        displayTime = sdf1.format(then);
                    } else if (timeBetween < 60000) {
                        displayTime = "刚刚";
                    } else if (timeBetween < 3600000) {
                        // timeBetween / 60000 is long division before ceil, so 150000 ms shows 2
                        // minutes.
                        displayTime = (int) Math.ceil((timeBetween / 60000)) + (then.before(today) ? "分钟前" : "分钟前");
                    } else if (timeBetween < 3600000 * 24 && then.after(today)) {
                        displayTime = (int) Math.ceil((timeBetween / 3600000)) + "小时前";
                    } else if (then.after(yesterday) && then.before(today)) {
                        sdf1 = new SimpleDateFormat("HH:mm");
                        displayTime = "昨天" + sdf1.format(then);
                    } else {
                        displayTime = sdf1.format(then);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return displayTime;
    }

    /**
     * 获取相对时间
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeDateTime(String time) {
        String displayTime = "";
        if (time != null) {
            try {
                // The input is epoch milliseconds; formatTimestamp turns it into "yyyy-MM-dd
                // HH:mm:ss:SSS", and parse(String) stops after the seconds, ignoring the trailing
                // ":SSS".
                time = formatTimestamp(time);
                SimpleDateFormat sdf1 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date then = sdf1.parse(time);
                Date now = new Date();

                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                Date yearDate = sdfYear.parse(sdfYear.format(now));
                Date today = sdfDate.parse(sdfDate.format(now));
                Date yesterday = new Date(today.getTime() - 24 * 60 * 60 * 1000);

                if (then != null) {
                    // Same branch order as formatRelativeTime, but older dates within this year
                    // fall back to "MM月dd日" without the time.
                    sdf1 = new SimpleDateFormat("MM月dd日");

                    /** 和今天年份不一致则显示年份 */

                    long timeBetween = now.getTime() - then.getTime();

                    if (then.before(yearDate)) {
                        sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                        displayTime = sdf1.format(then);
                    } else if (timeBetween < 60000) {
                        displayTime = "刚刚";
                    } else if (timeBetween < 3600000) {
                        displayTime = (int) Math.ceil((timeBetween / 60000)) + "分钟前";
                    } else if (timeBetween < 3600000 * 24 && then.after(today)) {
                        displayTime = (int) Math.ceil((timeBetween / 3600000)) + "小时前";
                    } else if (then.after(yesterday) && then.before(today)) {
                        sdf1 = new SimpleDateFormat("HH:mm");
                        displayTime = "昨天" + sdf1.format(then);
                    } else {
                        displayTime = sdf1.format(then);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return displayTime;
    }

    /**
     * Converts "yyyy-MM-dd" to "yyyy年MM月dd日"; text after the date is ignored, and unparseable
     * input gives "".
     */
    public static String formatChineseDate(String time) {

        String displayTime = "";
        if (time != null) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                Date then = sdf1.parse(time);
                if (then != null) {
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
                    sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                    displayTime = sdf1.format(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return displayTime;
    }

    /**
     * Parses and re-formats with the same pattern (default "yyyy-MM-dd"), which pads fields; the
     * lenient parser rolls over out-of-range values, so a month of 13 moves into the next year.
     */
    public static String formatDate(String time, String formatString) {

        if(StringUtils.isEmpty(formatString)){
            formatString = "yyyy-MM-dd";
        }

        String displayTime = "";
        if (time != null) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat(formatString);
                Date then = sdf1.parse(time);
                if (then != null) {
                    displayTime = sdf1.format(then);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return displayTime;
    }

    /**
     * Seconds or other text after HH:mm are ignored; failure gives "".
     */
    public static String formatChineseDateTime(String time) {

        String displayTime = "";
        if (time != null) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date then = sdf1.parse(time);
                if (then != null) {
                    sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    displayTime = sdf1.format(then);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return displayTime;
    }

    /**
     * Drops the year when it equals the current year; unlike the methods above, it returns null on
     * any failure, including null input.
     */
    public static String formatDateSmart(String time){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String displayTime = null;
        try {
            Date then = sdf1.parse(time);
            int year = then.getYear() + 1900;
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            if(year == currentYear){
                sdf1 = new SimpleDateFormat("MM月dd日");
                displayTime  = sdf1.format(then);
            }else{
                sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                displayTime  = sdf1.format(then);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayTime;
    }

    public static String getChineseMonth(String dateString) {
        String chineseMonth = "";
        Date date = null;
        try {
            // 字符串转成date对象
           date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
            // date对象转成calendar对象
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // 显示月份
            int month = c.get(Calendar.MONTH) + 1;
            chineseMonth = month + "月";
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return chineseMonth;
    }

    /**
     * Returns the unpadded day of the month as text, e.g. "7"; only ParseException is caught here.
     */
    public static String getDayOfMonth(String dateString) {
        String dayOfMonth = "";
        Date date = null;
        try {
            // 字符串转成date对象
            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
            // date对象转成calendar对象
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // 显示日期
            int day = c.get(Calendar.DAY_OF_MONTH);
            dayOfMonth = day + "";
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return dayOfMonth;
    }

    /**
     * Values above 10000 become tens of thousands with one decimal, e.g. "12345" gives "1.2万";
     * 10000 itself prints as "10000".
     */
    public static String formatNumberWan(String number) {
        if (number.equals("")) {
            return "0";
        }

        double n = StringUtils.isEmpty(number) ? 0 : Double.valueOf(number);
        if (n > 10000) {
            return new DecimalFormat("###.0").format(n / 10000) + "万";
        } else {
            return new DecimalFormat("###").format(n);
        }
    }

    /**
     * flag 0 decrements and any other flag increments: ("5", 0) gives "4" and ("5", 1) gives "6".
     */
    public static String adjustIntString(String string, int flag){
        Integer ret = 0;
        Integer i = Integer.valueOf(string);
        if(flag == 0){
            ret = i - 1;
        } else {
            ret = i + 1;
        }
        return String.valueOf(ret);
    }

    /**
     * Formats epoch milliseconds in local time with a colon before the milliseconds; non-numeric
     * input throws NumberFormatException to the caller.
     */
    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        long lt = new Long(timestamp);
        Date date = new Date(lt);
        String res = sdf.format(date);
        return res;
    }

    /**
     * Null format falls back to the millisecond pattern, and null timestamp gives "".
     */
    public static String formatTimestampWith(String timestamp, String format) {

        if(format == null){
            format = "yyyy-MM-dd HH:mm:ss:SSS";
        }

        if(timestamp==null){
            return "";
        }

        SimpleDateFormat sdfbx = new SimpleDateFormat(format);
        long lt = new Long(timestamp);
        Date date = new Date(lt);

        String res = sdfbx.format(date);
        return res;
    }

    /**
     * duration is in seconds: 125 gives "02:05" and 3725 gives "01:02:05"; 360000 seconds (100
     * hours) or more is capped at "99:59:59", and zero or negative gives "00:00".
     */
    public static String formatDuration(int duration){

        if(duration <= 0){
            return "00:00";
        }

        int tmpUnit = duration / 60;

        String hour = "00"; // 小时
        String min = "00"; // 分钟
        String sec = "00"; // 秒

        // 判断是否小时,分钟
        if (tmpUnit < 60) {// 判断是否为分钟
            min = padTwoDigits(tmpUnit); // 获取分钟
            sec = padTwoDigits(duration % 60); // 获取秒
            return min + ":" + sec;
        } else {
            int totalMinutes = tmpUnit;
            tmpUnit = tmpUnit / 60; // 判断是否为小时

            if (tmpUnit > 99) {
                hour = "99";
                min = "59";
                sec = "59";
            } else {
                hour = padTwoDigits(tmpUnit); // 获取小时
                tmpUnit = totalMinutes % 60; // 获取分钟

                min = padTwoDigits(tmpUnit);
                // Seconds are whatever remains after the whole hours and minutes: 3725 - (1*3600 +
                // 2*60) = 5.
                sec = padTwoDigits(duration - (Integer.valueOf(hour) * 3600 + Integer.valueOf(min) * 60)); // 秒
            }
        }

        return hour + ":" + min + ":" + sec;
    }

    /**
     * Pads only 0..9; negative numbers keep their sign unpadded, e.g. -5 stays "-5".
     */
    public static String padTwoDigits(int n) {
        return (n >= 0 && n < 10) ? "0" + Integer.toString(n) : "" + n;
    }

    /**
     * Returns 0 when parsing fails; an empty format means "yyyy-MM-dd HH:mm:ss".
     */
    public static long parseDateToMillis(String dateStr, String format){
        SimpleDateFormat sdf = null;
        long millis = 0;
        try {
            if(StringUtils.isEmpty(format)){
                format = "yyyy-MM-dd HH:mm:ss";
            }
            sdf = new SimpleDateFormat(format);
            millis = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }


    public static String getToday(){
        Date today = new Date();
        return dayFormat.format(today);
    }

    /**
     * Shared by the day-arithmetic and comparison methods below, so they all read and write
     * "yyyy-MM-dd".
     */
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * "EEEE" gives the full weekday name in the default locale, which is why getWeekdayName tries
     * the English table first and then the Chinese one.
     */
    private static SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");

    /**
     * Setting DATE past the end of the month rolls into the next month because Calendar is
     * lenient, e.g. day 30 plus 5 lands in the following month; a negative days value moves
     * backward.
     */
    public static String addDaysToDate(String currentDate, int days){
        String newDate = "";
        try {
            Date date = dayFormat.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+days);
            Date newdate = calendar.getTime();
            newDate = dayFormat.format(newdate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDate;
    }

    /**
     * Mirror of addDaysToDate with the offset subtracted; failure gives "".
     */
    public static String subtractDaysFromDate(String currentDate, int days){
        String newDate = "";
        try {
            Date date = dayFormat.parse(currentDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)-days);
            Date newdate = calendar.getTime();
            newDate = dayFormat.format(newdate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDate;
    }

    /**
     * Returns null on a parse failure or when neither weekday table knows the formatted name.
     */
    public static String getWeekdayName(String dateStr){
        String weekdayName = null;
        String weekday = null;

        try {
            Date date = dayFormat.parse(dateStr);
            long time = date.getTime();
            date = new Date(time);
            weekday = weekdayFormat.format(date);
            weekdayName = WeekNames.EnglishWeekday.findWeekDay(weekday)==null?WeekNames.ChineseWeekday.findWeekDay(weekday):WeekNames.EnglishWeekday.findWeekDay(weekday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekdayName;
    }

    // 1--选择时间大于当前日期
    // -1--选择时间小于当前日期
    // 0--两个时间相等
    public static String compareWithToday(String dateStr) {
        // Both sides pass through dayFormat, so only the calendar day is compared, never the time
        // of day; unparseable input gives "".
        String today = getToday();
        String result = "";
        try {
            Date someDay = dayFormat.parse(dateStr);
            Date todayObj = dayFormat.parse(today);
            int ret = someDay.compareTo(todayObj);
            if (ret == 0) {
                result = "0";
            } else if (ret == -1) {
                result = "-1";
            } else if (ret == 1) {
                result = "1";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Calendar.set takes a zero-based month, hence the -1; this form of set leaves MILLISECOND at
     * its current value, so the start of the day can be up to 999 ms past midnight. At 18:00 the
     * result is about 6 hours, i.e. 21,600,000 ms.
     */
    public static long millisUntilEndOfDay(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(SCDateUtils.nowYear(),SCDateUtils.nowMonth()-1, SCDateUtils.nowDay(), 0, 0,
                0);
        long todayStartTime=calendar.getTimeInMillis();
        long timeOfday = 24 * 60 * 60 * 1000;
        return timeOfday - (System.currentTimeMillis() - todayStartTime);
    }

}
