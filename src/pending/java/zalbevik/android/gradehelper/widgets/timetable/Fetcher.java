/*
 * Loads the entries of the timetable that TimetableUtils.getTable returns, ordered by start time,
 * and keeps only those on the weekday of a given date. getItems reads the table's identifier,
 * queries its registers, and then hands the list to filter, which removes non-matching entries in
 * place.
 */
package zalbevik.android.gradehelper.widgets.timetable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.timetable.TimetableUtils;
import zalbevik.android.gradehelper.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ListIterator;

class Fetcher {

    static ArrayList<TimetableEntry> getItems(@NonNull Context context, @NonNull Date date) {
        ArrayList<TimetableEntry> items = new ArrayList<>();
        DatabaseHelper helper = DatabaseManager.getDefaultHelper(context);
        Bundle table = TimetableUtils.getTable(context, helper);
        // With no table, or if the query throws, the list stays empty and an empty result is
        // returned.
        if (table != null) {
            String identifier = table.getString("identifier", "");
            try {
                ArrayList<TimetableEntry> list = helper.getTimetableRegisters(
                        identifier,
                        "start asc");
                items.addAll(list);
            } catch (Exception e) {
            }
        }

        filter(items, date);

        return items;
    }

    /**
     * Removes entries in place through the iterator, so the start-time order is kept. The Calendar
     * weekday is first converted with convertDayOfWeek and then compared to Day.toInteger. For
     * example, a date on a Wednesday keeps only entries whose day gives the same number, and
     * entries with no day are always dropped.
     */
    private static void filter(@NonNull ArrayList<TimetableEntry> list, @NonNull Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));

        ListIterator<TimetableEntry> iterator = list.listIterator();
        while (iterator.hasNext()) {
            DateUtils.Day day = iterator.next().getDay();
            if (day == null || day.toInteger() != dayOfWeek)
                iterator.remove();
        }
    }
}
