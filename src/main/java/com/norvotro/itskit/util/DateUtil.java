/*
 * Date arithmetic: day shifts go through a default-time-zone Calendar, and hour differences come
 * from raw millisecond timestamps.
 */
package com.norvotro.itskit.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Returns a new Date the given number of calendar days later, at the same local time of day.
     */
    public static Date addDays(Date date, int days) {
        // Shifting by local calendar days means a one-day step across a daylight-saving change
        // spans 23 or 25 hours.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Returns a new Date the given number of calendar days earlier, at the same local time of day.
     */
    public static Date subtractDays(Date date, int days) {
        return addDays(date, -days);
    }

    /**
     * Hours from startDate to endDate, with fractions: negative when endDate is before startDate.
     */
    public static double getHoursDifference(Date startDate, Date endDate) {
        // For example, 90 minutes apart gives 5,400,000 / 3,600,000 = 1.5.
        return (endDate.getTime() - startDate.getTime()) / (60.0 * 60.0 * 1000.0);
    }

}
