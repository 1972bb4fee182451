package zalbevik.android.gradehelper.Widgets.AgendaWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.Apis.Service;
import zalbevik.android.gradehelper.Database.DatabaseHelper;
import zalbevik.android.gradehelper.Database.DatabaseManager;
import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Models.Reminder;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.StringUtils;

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
     * Orders items by their due or event time, earliest first; items of other types count as time
     * 0 and sort to the front.
     */
    private static final Comparator<Item> itemComparator = new Comparator<Item>() {
        @Override
        public int compare(Item i1, Item i2) {
            long d1 = getItemTime(i1);
            long d2 = getItemTime(i2);
            // Compares explicitly instead of subtracting, so that a large gap between two long
            // times cannot overflow the int result.
            return d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
        }
    };

    /**
     * Builds the agenda list for the next seven days from now: local items plus synced items when
     * a sync service is active, sorted by time, with a day header before each new day.
     */
    static ArrayList<Item> getItems(@NonNull Context context) {
        DatabaseHelper localHelper = DatabaseManager.getDefaultHelper(context);
        DatabaseHelper serviceHelper = getServiceHelper(context);

        // Attendance entries are excluded from both queries, so they never appear in the agenda.
        Item.ItemType[] exceptions = new Item.ItemType[]{
                Item.ItemType.ATTENDANCE
        };

        //Get the dates range
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        Date start = c.getTime();
        // The window runs from the current instant, not midnight, so items earlier today are left
        // out; the end is the same clock time seven days later.
        c.add(Calendar.DAY_OF_YEAR, 7); //Add one week
        Date end = c.getTime();

        //Get the items, from the local and the sync database
        ArrayList<Item> items = localHelper.getItems(exceptions, null, null,
                DatabaseHelper.Selection.CUSTOM, start, end, false,
                null);
        // Synced items are appended only when a service database exists; when the service database
        // is absent the list holds just the local items.
        if (serviceHelper != null) {
            items.addAll(serviceHelper.getItems(exceptions, null, null,
                    DatabaseHelper.Selection.CUSTOM, start, end, false,
                    null));
        }

        //Sort by time
        Collections.sort(items, itemComparator);

        //Add the headers
        addHeaders(context, items, start.getTime());

        return items;
    }

    static Bundle getColors(@NonNull Context context) {
        return DatabaseManager.getDefaultHelper(context).getSubjectColors();
    }

    /**
     * Add all headers into the list.
     * See {@link #getHeader(Context, long, long, DateFormat, DateFormat)} for further informations
     *
     * @param context    Context where the widget is that needs the headers
     * @param items      ArrayList of items
     * @param startRange The initial time where the above list was queried. This is used to have a time reference and display "Today" and "Tomorrow" labels
     */
    private static void addHeaders(@NonNull Context context, @NonNull ArrayList<Item> items, long startRange) {
        Calendar c = Calendar.getInstance();
        Locale locale = getLocale(context);

        DateFormat titleFormat = new SimpleDateFormat("EEEE", locale);
        DateFormat subtitleFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        int[] toClear = {
                Calendar.HOUR_OF_DAY,
                Calendar.MINUTE,
                Calendar.SECOND,
                Calendar.MILLISECOND
        };

        // Midnight of the query day, the reference that decides which header reads "Today" and
        // "Tomorrow".
        long clear = DateUtils.clear(c, startRange, toClear);
        long currTime = -1;

        // Relies on the list being sorted already: a header is inserted only when the day changes,
        // so unsorted input would give repeated headers for one day.
        ListIterator<Item> iterator = items.listIterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            long time = DateUtils.clear(c, getItemTime(item), toClear);
            // currTime starts at -1, so the first item always gets a header even when its cleared
            // time equals another value.
            if (currTime < 0 || currTime != time) {
                //Go back one position then add the header then go forward
                iterator.previous();
                // The iterator is stepped back so the header lands before the item that starts the
                // new day, then stepped forward past that item so it is not visited twice.
                iterator.add(getHeader(context, time, clear, titleFormat, subtitleFormat));
                iterator.next();

                currTime = time;
            }
        }
    }

    /**
     * Creates a {@link AgendaWidgetService.ListHeader} object to use as header in the agenda widget list
     *
     * @param context     Context where the widget is
     * @param time        The time of the current list of items to display. The hours and minutes shoud be cleared
     * @param startTime   The initial time where the list of items was queried. This is used the have a time reference and display "Today" and "Tomorrow" labels
     * @param titleFormat The format of the header title
     * @return The created header
     */
    private static AgendaWidgetService.ListHeader getHeader(@NonNull Context context, long time, long startTime,
                                                            @NonNull DateFormat titleFormat, @NonNull DateFormat subtitleFormat) {
        Date date = new Date(time);
        String subtitle = subtitleFormat.format(date);
        String header;

        Resources res = context.getResources();
        // Both values are cleared to midnight, so an exact match means the same calendar day.
        if (time == startTime) {
            //Display "Today"
            header = res.getString(R.string.label_today);
        } else if (time == startTime + 86400000L) {
            //Display "Tomorrow"
            header = res.getString(R.string.label_tomorrow);
        } else {
            //Display the header laying out the day of week
            header = titleFormat.format(date);
        }

        return new AgendaWidgetService.ListHeader(StringUtils.capitalize(
                header, false, false
        ), subtitle);
    }

    /**
     * Returns null when sync is turned off or no service is enabled.
     */
    private static DatabaseHelper getServiceHelper(@NonNull Context context) {
        Service service = getService(context);
        return service != null ? service.getDatabase() : null;
    }

    private static Service getService(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // Sync counts as enabled when the preference has never been set.
        if (prefs.getBoolean("pref_sync_enabled", true)) {
            return Service.getServiceEnabled(context);
        } else {
            return null;
        }
    }

    private static Locale getLocale(@NonNull Context context) {
        Locale l = context.getResources().getConfiguration().locale;
        // Falls back to English when the configuration has no locale, so the date formats always
        // have a locale to use.
        return l != null ? l : Locale.ENGLISH;
    }

    /**
     * Unknown item types return 0, which sorts them first and gives them a header for the epoch
     * day.
     */
    private static long getItemTime(@NonNull Item item) {
        return item instanceof Homework ? ((Homework) item).getDueByInMillis() :
                item instanceof Exam ? ((Exam) item).getDateInMillis() :
                        item instanceof Reminder ? ((Reminder) item).getDateInMillis() :
                                0;
    }
}
