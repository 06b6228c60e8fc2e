/*
 * Maps a weekday's full name, in Chinese or English, to the single Chinese character for that day.
 * Two enums each pair a full name with that short form.
 */
package com.norvalia.ehome.app.ui.eplan.view;

public class WeekNames {

    public enum ChineseWeekday {
        MON("星期一", "一"), TUE("星期二", "二"),
        WED("星期三", "三"), THU("星期四", "四"),
        FRI("星期五", "五"), SAT("星期六", "六"),
        SUN("星期日", "日");

        /**
         * Both values can be changed through setters, and enum constants are shared, so a change
         * affects every later lookup.
         */
        private String week, weekDay;

        ChineseWeekday(String week, String weekDay) {
            this.week = week;
            this.weekDay = weekDay;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        /**
         * Scans the constants for an exact, case-sensitive match on the full name; no match,
         * including a null argument, returns null.
         */
        public static String findWeekDay(String week) {
            for (ChineseWeekday weekday : ChineseWeekday.values()) {
                if (weekday.getWeek().equals(week)) {
                    return weekday.weekDay;
                }
            }
            return null;
        }
    }

    public enum EnglishWeekday {
        MON("Monday", "一"), TUE("Tuesday", "二"),
        WED("Wednesday", "三"), THU("Thursday", "四"),
        FRI("Friday", "五"), SAT("Saturday", "六"),
        SUN("Sunday", "日");

        private String week, weekDay;

        EnglishWeekday(String week, String weekDay) {
            this.week = week;
            this.weekDay = weekDay;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        /**
         * Same lookup over English names, so "Friday" gives "五" but "friday" gives null.
         */
        public static String findWeekDay(String week) {
            for (EnglishWeekday weekday : EnglishWeekday.values()) {
                if (weekday.getWeek().equals(week)) {
                    return weekday.weekDay;
                }
            }
            return null;
        }
    }
}
