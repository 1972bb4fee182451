package zalbevik.android.gradehelper.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    public static SimpleDateFormat getSQLDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /** Reads a time that SQLite took as GMT back as the same wall-clock time in c's zone. */
    public static long getConvertedTime(long guessed, Calendar gmt, Calendar c) {
        gmt.setTimeInMillis(guessed);
        c.clear();
        c.set(gmt.get(Calendar.YEAR), gmt.get(Calendar.MONTH), gmt.get(Calendar.DAY_OF_MONTH),
                gmt.get(Calendar.HOUR_OF_DAY), gmt.get(Calendar.MINUTE), gmt.get(Calendar.SECOND));
        return c.getTimeInMillis();
    }

    /** Day of week, 1 (Monday) to 7 (Sunday). */
    public static class Day {
        private static final String[] NAMES = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };
        private final int day;

        public Day(int day) throws Exception {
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
            return Integer.parseInt(day.trim());
        }

        public int toInteger() {
            return day;
        }

        @Override
        public String toString() {
            return NAMES[day - 1];
        }
    }
}
