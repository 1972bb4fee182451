/*
 * Static helpers that read day, month, year and month length from a Calendar, and convert
 * Calendar's day-of-week numbering (Sunday = 1 … Saturday = 7) to a chosen week start.
 * getDayOfWeek reads the raw value and hands it to getConvertedDayOfWeek. For AUTOMATIC, that
 * method asks getStartOfWeek for a concrete start day based on the locale's country, then converts
 * again.
 */
package zalbevik.android.gradehelper.views.calendarview.Utilities;

import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {

    public static int getDay(Calendar c) {
        return c.get(Calendar.DATE);
    }

    public static int getMonth(Calendar c) {
        // Calendar.MONTH is zero-based, so January gives 0 and December gives 11.
        return c.get(Calendar.MONTH);
    }

    public static int getYear(Calendar c) {
        return c.get(Calendar.YEAR);
    }
    
    public static int getEndOfMonth(Calendar c) {
        // Uses the actual length of the Calendar's current month and year, so a leap-year February
        // gives 29, not 28.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static enum StartOfWeek {
        AUTOMATIC,
        MONDAY,
        SUNDAY
    }

    /**
     * Gets day of week from a calendar based on startOfWeek
     */
    public static int getDayOfWeek(Calendar c, StartOfWeek startOfWeek, Locale locale) {
        return getConvertedDayOfWeek(c.get(Calendar.DAY_OF_WEEK), startOfWeek, locale);
    }

    public static int getConvertedDayOfWeek(int dayOfWeek, StartOfWeek startOfWeek, Locale locale) {
        switch (startOfWeek) {
            case SUNDAY:
                break;
            case MONDAY:
                // Shifts to Monday-first numbering: Sunday (1) becomes 7, Monday (2) becomes 1,
                // and Saturday (7) becomes 6.
                dayOfWeek = dayOfWeek == 1 ? 7 : dayOfWeek - 1;
                break;
            default:
                // Reached only for AUTOMATIC; getStartOfWeek returns SUNDAY or MONDAY only, so
                // this recursion goes at most one level deep.
                dayOfWeek = getConvertedDayOfWeek(dayOfWeek, getStartOfWeek(locale), locale);
        }
        return dayOfWeek;
    }

    public static StartOfWeek getStartOfWeek(Locale locale) {
        StartOfWeek startOfWeek;
        // A null locale falls back to a Monday start.
        if (locale == null) {
            startOfWeek = StartOfWeek.MONDAY;
        } else {
            // Only the country code "US" selects Sunday; any other code, including an empty one,
            // selects Monday.
            switch (locale.getCountry()) {
                case "US":
                    startOfWeek = StartOfWeek.SUNDAY;
                    break;
                default:
                    startOfWeek = StartOfWeek.MONDAY;
                    break;
            }
        }
        return startOfWeek;
    }
}
