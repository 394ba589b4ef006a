/*
 * Reads the day, the 1-based month, an English month abbreviation and the year from a Calendar
 * captured when the helper is built. Every getter therefore reports that moment, not the time of
 * the call.
 */
package com.elremex.poetry.utils;

import java.util.Calendar;

public class CalendarHelper {
    private Calendar mCalendar;

    public CalendarHelper() {
        mCalendar = Calendar.getInstance();
    }

    /**
     * 获取天
     **/
    public int getDayOfMonth() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取月
     **/
    public int getMonth() {
        // Calendar.MONTH counts from 0, so January (0) is returned as 1.
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取英文月份
     **/
    public String getMonthEnglish() {
        int month = getMonth();
        // This starting value is replaced for any month from 1 to 12. For example, Calendar.MONTH
        // 0 gives getMonth 1 and then "Jan".
        String monthString = "Oct";
        if (month == 1) {
            monthString = "Jan";
        } else if (month == 2) {
            monthString = "Feb";
        } else if (month == 3) {
            monthString = "Mar";
        } else if (month == 4) {
            monthString = "Apr";
        } else if (month == 5) {
            monthString = "May";
        } else if (month == 6) {
            monthString = "Jun";
        } else if (month == 7) {
            monthString = "Jul";
        } else if (month == 8) {
            monthString = "Aug";
        } else if (month == 9) {
            monthString = "Sep";
        } else if (month == 10) {
            monthString = "Oct";
        } else if (month == 11) {
            monthString = "Nov";
        } else if (month == 12) {
            monthString = "Dec";
        }
        return monthString;
    }

    /**
     * 获取年
     **/
    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }
}
