/*
 * Turns a date4j DateTime into a java.util.Date in the device's time zone; missing time fields
 * count as zero.
 */
package helper;

import java.util.Calendar;
import java.util.Date;

import hirondelle.date4j.DateTime;

/**
 * Conversions between date4j's DateTime and java.util.Date for the calendar views.
 */
public class ICalendarHelper {

    public static Date convertDateTimeToDate(DateTime dateTime) {
        Calendar calendar = Calendar.getInstance();
        // Clears every field, milliseconds included, so nothing is left over from the current
        // time.
        calendar.clear();
        // date4j months run 1-12 and Calendar months 0-11, hence the -1. A date-only DateTime,
        // whose hour, minute and second are null, becomes local midnight of that day.
        calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(),
                dateTime.getHour() == null ? 0 : dateTime.getHour(),
                dateTime.getMinute() == null ? 0 : dateTime.getMinute(),
                dateTime.getSecond() == null ? 0 : dateTime.getSecond());
        return calendar.getTime();
    }
}
