/*
 * Builds the agenda list: non-attendance items dated from now to seven days ahead. They are read
 * from the local database and, when sync is on, from the sync service's database. getItems merges
 * both results and sorts them by each item's date through itemComparator. addHeaders then walks
 * the sorted list and inserts a day header before the first item of each calendar day. getColors
 * separately returns the subject colour bundle from the local database.
 */
package zalbevik.android.gradehelper.widgets.agenda;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.models.Exam;
import zalbevik.android.gradehelper.models.Homework;
import zalbevik.android.gradehelper.models.Item;
import zalbevik.android.gradehelper.models.Reminder;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

class Fetcher {

    /**
     * Orders items by getItemTime, earliest first, so items of the same day end up next to each
     * other before headers are inserted.
     */
    private static final Comparator<Item> itemComparator = new Comparator<Item>() {
        @Override
        public int compare(Item i1, Item i2) {
            long d1 = getItemTime(i1);
            long d2 = getItemTime(i2);

            return (int) (d1 - d2);
        }
    };

    /**
     * Each database query is wrapped on its own, so a failure in one still leaves the other's
     * items in the list; if both fail, the method returns an empty list with no headers.
     */
    static ArrayList<Item> getItems(@NonNull Context context) {
        ArrayList<Item> items = new ArrayList<>();
        DatabaseHelper localHelper = DatabaseManager.getDefaultHelper(context);
        DatabaseHelper serviceHelper = getServiceHelper(context);

        // Passed to both queries as the exception types; ATTENDANCE is the only type listed.
        Item.ItemType[] exceptions = new Item.ItemType[] {
                Item.ItemType.ATTENDANCE
        };

        // The window starts at this exact instant, not at midnight, and ends at the same clock
        // time seven days later; for example, 14:00 on a Monday gives 14:00 the following Monday.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        Date start = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 7);
        Date end = c.getTime();

        try {
            items.addAll(localHelper.getItems(
                    exceptions,
                    null,
                    null,
                    DatabaseHelper.Selection.CUSTOM,
                    start,
                    end,
                    false,
                    null));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // serviceHelper is null when the sync preference is false or no service is returned, and
        // then only local items are shown.
        if (serviceHelper != null) {
            try {
                items.addAll(serviceHelper.getItems(
                        exceptions,
                        null,
                        null,
                        DatabaseHelper.Selection.CUSTOM,
                        start,
                        end,
                        false,
                        null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sorting must come before addHeaders, which starts a new header whenever the day changes
        // and would repeat headers on an unsorted list.
        Collections.sort(items, itemComparator);
        addHeaders(context, items, start.getTime());

        return items;
    }

    static Bundle getColors(@NonNull Context context) {
        return DatabaseManager.getDefaultHelper(context).getSubjectColors();
    }

    private static void addHeaders(@NonNull Context context, @NonNull ArrayList<Item> items, long start) {
        Calendar c = Calendar.getInstance();
        Locale locale = getLocale(context);
        DateFormat titleFormat = new SimpleDateFormat("EEEE", locale);
        DateFormat subtitleFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);

        int[] toClear = new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
        // start is truncated to midnight in the same way as each item time, so getHeader can
        // compare whole days.
        long clear = DateUtils.clear(c, start, toClear);

        long currTime = -1;
        ListIterator<Item> iterator = items.listIterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            long time = DateUtils.clear(c, getItemTime(item), toClear);

            // currTime starts at -1, so the first item always gets a header. previous() steps back
            // over the item just read so that add() inserts the header before it, and next()
            // passes that item again so the loop does not visit the header.
            if (currTime < 0 || currTime != time) {
                iterator.previous();
                iterator.add(getHeader(context, time, clear, titleFormat, subtitleFormat));
                iterator.next();
                currTime = time;
            }
        }
    }

    private static AgendaWidgetService.ListHeader getHeader(@NonNull Context context, long time, long start, @NonNull DateFormat titleFormat, @NonNull DateFormat subtitleFormat) {
        Date date = new Date(time);
        String subtitle = subtitleFormat.format(date);
        String header;
        Resources res = context.getResources();

        // Both values are midnights, so an item at 15:30 today clears to the same value as start
        // and is labelled today. A value exactly 86400000 ms (one day) later is labelled tomorrow,
        // and any other day shows its weekday name.
        if (time == start) {
            // Today
            header = res.getString(R.string.label_today);
        } else if (time == start + 86400000) {
            // Tomorrow
            header = res.getString(R.string.label_tomorrow);
        } else {
            // Other days
            header = titleFormat.format(date);
        }

        return new AgendaWidgetService.ListHeader(StringUtils.capitalize(header, false, false), subtitle);
    }

    private static DatabaseHelper getServiceHelper(@NonNull Context context) {
        Service service = getService(context);
        return service != null ? service.getDatabase() : null;
    }

    private static Service getService(@NonNull Context context) {
        // The preference defaults to true, so sync counts as enabled until false is stored.
        return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).getBoolean("pref_sync_enabled", true) ?
                Service.getServiceEnabled(context) : null;
    }

    private static Locale getLocale(@NonNull Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Falls back to English when the configuration has no locale, so both date formats always
        // get a locale.
        if (locale == null)
            locale = Locale.ENGLISH;
        return locale;
    }

    private static long getItemTime(@NonNull Item item) {
        // Items of any other type get time 0, which sorts them before every dated item.
        return item instanceof Homework ? ((Homework) item).getDueByInMillis() :
                item instanceof Exam ? ((Exam) item).getDateInMillis() :
                        item instanceof Reminder ? ((Reminder) item).getDateInMillis() : 0;
    }
}
