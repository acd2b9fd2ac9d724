package com.teldebex.prt.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic for the history and statistics ranges, in the device's time zone.
 */
public class DateTimeUtils {

    /**
     * Midnight at the start of the date's day.
     */
    public static Date getDateWithoutTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Midnight of the first day of the date's month.
     */
    public static Date startOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getDateWithoutTime(date));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * The last millisecond of the date's month, so that it can be used as an inclusive bound.
     */
    public static Date endOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startOfMonth(date));
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.MILLISECOND, -1);
        return cal.getTime();
    }

    /**
     * The same moment one year earlier.
     */
    public static Date oneYearBefore(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.YEAR, -1);
        return cal.getTime();
    }

    /**
     * The date moved by rowOffset weeks (one row per week): -1 is a week before date.
     */
    public static Date dateForRowOffset(int rowOffset, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 7 * rowOffset);
        return cal.getTime();
    }

    /**
     * The Sunday that starts the date's week (the date itself when it is a Sunday), keeping the
     * time of day.
     */
    public static Date closestPrecedingSundayForDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        return cal.getTime();
    }
}
