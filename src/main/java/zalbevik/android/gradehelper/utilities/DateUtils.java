package zalbevik.android.gradehelper.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static SimpleDateFormat getSQLDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /** Reads a time that SQLite took as GMT back as the same wall-clock time in c's zone. */
    public static long getConvertedTime(long guessed, Calendar gmt, Calendar c) {
        // Example: 10:30 read from gmt's fields becomes 10:30 on the same date in c's zone.
        gmt.setTimeInMillis(guessed);
        // Clears c first so no milliseconds or other leftover fields from earlier use carry into
        // the result.
        c.clear();
        c.set(gmt.get(Calendar.YEAR), gmt.get(Calendar.MONTH), gmt.get(Calendar.DAY_OF_MONTH),
                gmt.get(Calendar.HOUR_OF_DAY), gmt.get(Calendar.MINUTE), gmt.get(Calendar.SECOND));
        return c.getTimeInMillis();
    }

    /** Sets the given fields of time to their minimum, e.g. the time of day for a day key. */
    public static long clear(Calendar c, long time, int[] fields) {
        c.setTimeInMillis(time);
        // Each listed field goes to its minimum for that date; fields not listed keep the value
        // from time.
        for (int field : fields) c.set(field, c.getActualMinimum(field));
        return c.getTimeInMillis();
    }

    /** The date at the start of its day. */
    public static Date clear(Calendar c, Date date) {
        return new Date(clear(c, date.getTime(), new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}));
    }

    /** Calendar.DAY_OF_WEEK (Sunday 1) to Day's numbering (Monday 1 to Sunday 7). */
    public static int convertDayOfWeek(int calendarDay) {
        // Example: Sunday 1 gives 7, Monday 2 gives 1, Saturday 7 gives 6.
        return calendarDay == Calendar.SUNDAY ? 7 : calendarDay - 1;
    }

    /** Minutes since midnight as a time of day in the user's 12/24-hour format. */
    public static String formatTimeInMinutes(Context context, Locale locale, int minutes) {
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        Calendar c = Calendar.getInstance();
        c.clear();
        // Example: 570 gives 9:30. The calendar is lenient, so 1500 rolls into the next day and
        // prints 01:00.
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        return new SimpleDateFormat(pattern, locale).format(c.getTime());
    }

    /** A duration in milliseconds as hours and minutes, e.g. "1 h 30 min". */
    public static String formatTime(long millis, Resources res) {
        // Whole minutes, rounded down; anything under 60000 ms prints "0 min", and 120 minutes
        // prints "2 h".
        long minutes = millis / 60000;
        return minutes >= 60 ? (minutes / 60) + " h" + (minutes % 60 != 0 ? " " + (minutes % 60) + " min" : "") : minutes + " min";
    }

    /** Day of week, 1 (Monday) to 7 (Sunday). */
    public static class Day {
        private static final String[] NAMES = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };
        private final int day;

        public Day(int day) throws Exception {
            // Only 1 to 7 can be stored, so toString and format always have a valid day.
            if (day < 1 || day > 7) throw new Exception("Invalid day: " + day);
            this.day = day;
        }

        public Day(String day) throws Exception {
            this(parse(day));
        }

        public Day(Day day) {
            this.day = day.day;
        }

        private static int parse(String day) throws Exception {
            for (int i = 0; i < NAMES.length; i++)
                if (NAMES[i].equalsIgnoreCase(day)) return i + 1;
            // Names match case-insensitively, e.g. "friday" gives 5; otherwise a trimmed number
            // such as " 3 " is parsed, and the constructor then checks its range.
            return Integer.parseInt(day.trim());
        }

        public enum Format { DEFAULT, SHORT }

        /** The weekday's name in the app's language, full or short. */
        public String format(Context context, Format format) {
            Calendar c = Calendar.getInstance();
            // Maps Day's numbering back to Calendar's, where Sunday is 1.
            c.set(Calendar.DAY_OF_WEEK, day == 7 ? Calendar.SUNDAY : day + 1);
            return new SimpleDateFormat(format == Format.SHORT ? "EEE" : "EEEE", MyApplication.getLocale(context)).format(c.getTime());
        }

        public int toInteger() {
            return day;
        }

        @Override
        public String toString() {
            // Always the English name, whatever the locale; format gives the localised one.
            return NAMES[day - 1];
        }
    }
}
