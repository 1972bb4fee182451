/*
 * Loads the timetable entries of the current table and keeps only those on the weekday of a given
 * date, for the timetable widget's list. getItems reads every register ordered by start time, then
 * filter drops, in place, each entry whose day is missing or differs from that weekday.
 */
package zalbevik.android.gradehelper.Widgets.TimetableWidget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.Models.TimetableEntry;
import zalbevik.android.gradehelper.Timetable.TimetableUtils;
import zalbevik.android.gradehelper.Utilities.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ListIterator;

class Fetcher {
    static ArrayList<TimetableEntry> getItems(@NonNull Context context, @NonNull Date d) {
        ArrayList<TimetableEntry> items = new ArrayList<>();

        DatabaseHelper helper = DatabaseManager.getDefaultHelper(context);
        Bundle table = TimetableUtils.getTable(context, helper);
        // With no table the list stays empty, so the widget shows its empty view.
        if (table != null) {
            String identifier = table.getString("identifier", "");
            // Any failure while reading the registers is swallowed, leaving the list empty.
            try {
                ArrayList<TimetableEntry> list = helper.getTimetableRegisters(identifier, "start asc");
                items.addAll(list);
            } catch (Exception e) {
            }
        }

        filter(items, d);

        return items;
    }

    /**
     * Removes from the list items that don't need to be included
     *
     * @param list ArrayList of timetable registers.
     * @param d    Reference date. It's used to get the day of the week and properly filter the list
     */
    private static void filter(@NonNull ArrayList<TimetableEntry> list, @NonNull Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // The Calendar weekday is converted so it can be compared with Day.toInteger() below.
        int dayOfWeek = DateUtils.convertDayOfWeek(c.get(Calendar.DAY_OF_WEEK));

        ListIterator<TimetableEntry> iterator = list.listIterator();
        while (iterator.hasNext()) {
            DateUtils.Day day = iterator.next().getDay();
            if (day == null || day.toInteger() != dayOfWeek) {
                // Removing through the iterator keeps the loop valid while shrinking the list.
                iterator.remove();
            }
        }
    }
}
