/*
 * Turns a relative date range such as today or next month into an SQL condition on a date column.
 * Each case works out a start and end Date with Calendar and feeds them back into the CUSTOM case.
 * CUSTOM formats both as yyyy-MM-dd and covers whole days from 00:00:00 to 23:59:59. The result is
 * a BETWEEN fragment with both bounds inlined as quoted literals.
 */
package zalbevik.android.gradehelper.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class DatabaseUtils {
    /**
     * Returns an empty string for any selection without a case here. Only CUSTOM needs start and
     * end; every other case ignores them.
     */
    static String getSelector(DatabaseHelper.Selection selection, @NonNull String field, @Nullable Date start, @Nullable Date end) throws Exception {
        String s = "";

        switch (selection) {
            case CUSTOM:
                if (start == null || end == null)
                    throw new Exception("Parameters are null");

                // A fixed locale keeps the digits and pattern output the same whatever the device
                // locale. Calendar dates come from the default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY);
                String startStr = format.format(start) + " 00:00:00";
                String endStr = format.format(end) + " 23:59:59";

                // Yields text of the form "date between 'yyyy-MM-dd 00:00:00' and 'yyyy-MM-dd
                // 23:59:59'". The end bound includes every timestamp within the last day.
                s = String.format("%s between '%s' and '%s'", field, startStr, endStr);
                break;

            case TODAY:
                Date today = new Date();
                s = getSelector(DatabaseHelper.Selection.CUSTOM, field, today, today);
                break;

            case TOMORROW:
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                // DAY_OF_YEAR arithmetic rolls into the next month or year as needed. The time of
                // day is kept but does not matter, since CUSTOM keeps only the date part.
                c.add(Calendar.DAY_OF_YEAR, 1);

                Date tomorrow = c.getTime();
                s = getSelector(DatabaseHelper.Selection.CUSTOM, field, tomorrow, tomorrow);
                break;

            case YESTERDAY:
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(System.currentTimeMillis());
                c2.add(Calendar.DAY_OF_YEAR, -1);

                Date yesterday = c2.getTime();
                s = getSelector(DatabaseHelper.Selection.CUSTOM, field, yesterday, yesterday);
                break;

            case NEXT_7_DAYS:
                Date startDate = new Date();

                Calendar c3 = Calendar.getInstance();
                c3.setTime(startDate);
                // Adding 6 days rather than 7 gives seven calendar days counting today, because
                // CUSTOM includes both end days.
                c3.add(Calendar.DAY_OF_YEAR, 6);

                Date endDate = c3.getTime();
                s = getSelector(DatabaseHelper.Selection.CUSTOM, field, startDate, endDate);
                break;
            case THIS_MONTH:
                Calendar c4 = Calendar.getInstance();
                c4.setTimeInMillis(System.currentTimeMillis());
                // The start is taken before the day is moved again. getActualMaximum then gives
                // the month's real length, for example 28, 30 or 31.
                c4.set(Calendar.DAY_OF_MONTH, 1);

                Date startDate4 = c4.getTime();
                c4.set(Calendar.DAY_OF_MONTH, c4.getActualMaximum(Calendar.DAY_OF_MONTH));

                Date endDate4 = c4.getTime();
                s = getSelector(DatabaseHelper.Selection.CUSTOM, field, startDate4, endDate4);
                break;
            case NEXT_MONTH:
                Calendar c5 = Calendar.getInstance();
                c5.setTimeInMillis(System.currentTimeMillis());
                // The month is advanced before the day is set to 1. Starting from the 31st, add
                // clamps to the next month's last day, and then day 1 is set.
                c5.add(Calendar.MONTH, 1);
                c5.set(Calendar.DAY_OF_MONTH, 1);

                Date startDate5 = c5.getTime();
                c5.set(Calendar.DAY_OF_MONTH, c5.getActualMaximum(Calendar.DAY_OF_MONTH));

                Date endDate5 = c5.getTime();
                s = getSelector(DatabaseHelper.Selection.CUSTOM, field, startDate5, endDate5);
                break;

        }
        return s;
    }
}
