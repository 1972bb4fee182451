package zalbevik.android.gradehelper.timetable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.database.DatabaseHelper;
import zalbevik.android.gradehelper.database.DatabaseManager;
import zalbevik.android.gradehelper.dialogs.TimetableChooserDialog;
import zalbevik.android.gradehelper.models.TimetableEntry;
import zalbevik.android.gradehelper.utilities.DateUtils;
import zalbevik.android.gradehelper.utilities.MarksUtils;
import zalbevik.android.gradehelper.utilities.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Static helpers for formatting timetable entries and choosing the selected timetable.
 */
@SuppressWarnings({"unused"})
public class TimetableUtils {

    // Callbacks waiting for one shared chooser dialog; only one dialog is opened while the queue
    // is non-empty.
    private static ArrayList<Callback> _callbackQueue;

    /**
     * Get a formatted string representing the period of the timetable entry given
     * @see TimetableEntry
     * @param context Context used to retrieve resources
     * @param entry Object from which read data
     * @return String representing the period of the timetable entry given
     */
    public static String getFormattedPeriod(@NonNull Context context, @NonNull TimetableEntry entry) {
        return getFormattedPeriod(context, entry, MyApplication.getLocale(context));
    }

    /**
     * Get a formatted string representing the period of the timetable entry given
     * @see TimetableEntry
     * @param context Context used to retrieve resources
     * @param entry Object from which read data
     * @param locale Locale used to render numbers
     * @return String representing the period of the timetable entry given
     */
    public static String getFormattedPeriod(@NonNull Context context, @NonNull TimetableEntry entry,
                                      @NonNull Locale locale) {

        String result;

        switch (entry.getMode()) {
            default:
                // Start and end are minutes; a slot is sixty minutes. Example: start 60 and end
                // 120 give first slot 2 and last slot 2, a single period.
                int firstSlot = Math.round(entry.getStart() / 60F) + 1;
                int lastSlot = Math.round(entry.getEnd() / 60F);

                if (firstSlot != lastSlot) {
                    String periodNameFirst = MarksUtils.ordinal(firstSlot, locale);
                    String periodNameLast = MarksUtils.ordinal(lastSlot, locale);

                    result = String.format(
                            context.getString(R.string.home_classes_period_range_format),
                            periodNameFirst, periodNameLast);
                } else {
                    String periodName = MarksUtils.ordinal(firstSlot, locale);
                    result = String.format(
                            context.getString(R.string.home_classes_period_format),
                            periodName);
                }
                break;
            case TIME:
                String timeStart = DateUtils.formatTimeInMinutes(context, locale,
                        entry.getStart());
                String timeEnd = DateUtils.formatTimeInMinutes(context, locale,
                        entry.getEnd());

                result = String.format("%s - %s", timeStart, timeEnd);
                break;
        }

        return result;
    }

    //--------------------------------------------------------//

    /**
     * Get a formatted string representing the time (e.g. 1h 18m) delta
     * from now to the beginning of this lesson
     * @see TimetableEntry
     * @param context Context used to retrieve resources
     * @param lesson Lesson to be examined
     * @param now Current time in milliseconds
     * @param toEnd If true, calculate time left to end of lesson instead of just to start
     * @param cal Object used to read date/time data
     * @param locale Locale used to render numbers
     * @return String representing time left, or empty if lesson doesn't start today or
     * has already started
     */
    public static String getFormattedDelta(@NonNull Context context, @NonNull TimetableEntry lesson,
                                     long now, boolean toEnd, @NonNull Calendar cal,
                                     @NonNull Locale locale) {
        String result;

        if (now < 0) {
            result = "";
        } else {
            cal.setTimeInMillis(now);

            long nowMinutes;
            int day = DateUtils.convertDayOfWeek(
                    cal.get(Calendar.DAY_OF_WEEK));

            // Only lessons on today's weekday get a delta; lessons with no day get an empty
            // string.
            if (lesson.getDay() == null || lesson.getDay().toInteger() != day) {
                result = "";
            } else {
                nowMinutes = cal.get(Calendar.MINUTE);
                nowMinutes += cal.get(Calendar.HOUR_OF_DAY) * 60;

                long delta;

                if (toEnd) {
                    delta = (lesson.getEnd() - nowMinutes);
                } else {
                    delta = (lesson.getStart() - nowMinutes);
                }

                // Negative delta means the start or end has already passed, shown as empty.
                if (delta < 0) {
                    result = "";
                } else if (delta < 60) {
                    result = String.format(locale, "%d%s", delta,
                            context.getString(R.string.format_duration_minutes_short));
                } else {
                    long minutes = delta % 60;
                    // Example: delta 78 gives 1 hour and 18 minutes, rendered as "1h 18m" with the
                    // short unit strings.
                    long hours = (long) Math.floor(delta / 60F);

                    result = String.format(locale, "%d%s %d%s",
                            hours, context.getString(R.string.format_duration_hours_short),
                            minutes, context.getString(R.string.format_duration_minutes_short));
                }
            }
        }
        return result;
    }

    //--------------------------------------------------------//

    public static void requestSelection(@NonNull Context context, @Nullable final Callback callback) {
        requestSelection(context, DatabaseManager.getDefaultHelper(context), callback);
    }

    public static void requestSelection(@NonNull Context context, @NonNull DatabaseHelper dbHelper,
                                        @Nullable final Callback callback) {
        ArrayList<Bundle> timetables = dbHelper.getTimetables();

        // With exactly one timetable it is selected and saved without asking the user, and the
        // callback runs at once.
        if (timetables.size() == 1) {
            String timetableId = timetables.get(0).getString("identifier");

            SharedPreferences preferences = getPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("pref_timetable_selected", timetableId);
            editor.apply();

            if (callback != null)
                callback.onSelection(timetableId);
        } else {
            getCallbackQueue().add(callback);

            // A dialog is shown only for the first queued callback; later callers just wait in the
            // queue and are all answered when that dialog reports a selection.
            if (getCallbackQueue().size() <=1 )
            TimetableChooserDialog.createInstance(context, false, new Callback() {
                @Override
                public void onSelection(String id) {
                    ListIterator<Callback> iterator = getCallbackQueue().listIterator();

                    while (iterator.hasNext()) {
                        // Each callback is removed after it runs, leaving the queue empty so the
                        // next request opens a new dialog.
                        Callback callback = iterator.next();

                        if (callback != null) {
                            callback.onSelection(id);
                        }
                        iterator.remove();
                    }
                }
            }).show();
        }
    }

    // Always shows the chooser, even with a single timetable, and does not use the queue.
    public static void showSelectionDialog(@NonNull Context context, @Nullable final Callback callback) {
        TimetableChooserDialog.createInstance(context, true, new Callback() {
            @Override
            public void onSelection(String id) {
                if (callback != null)
                    callback.onSelection(id);
            }
        }).show();
    }

    //--------------------------------------------------------//

    /**
     * REQUIRES A NON-EMPTY IDENTIFIER SAVED IN PREFERENCES
     * @param context Context used to retrieve resources
     * @return A bundle containing data from
     * the currently selected timetable
     * @throws Exception if identifier is empty or not found in the local database
     */
    @Deprecated
    public static Bundle getSelectedTimetable(Context context) throws Exception {
        DatabaseHelper dbHelper = DatabaseManager.getDefaultHelper(context);

        return getSelectedTimetable(context, dbHelper);
    }

    /**
     * REQUIRES A NON-EMPTY IDENTIFIER SAVED IN PREFERENCES
     * @param context Context used to retrieve resources
     * @return A bundle containing data from
     * the currently selected timetable
     * @throws Exception if identifier is empty or not found in the local database
     */
    @Deprecated
    public static Bundle getSelectedTimetable(Context context, @NonNull DatabaseHelper dbHelper)
            throws Exception {

        SharedPreferences preferences = getPreferences(context);

        String id = preferences.getString("pref_timetable_selected", "");

        if (id.isEmpty()) throw new Exception("Identifier is empty");

        String timetableId = id;
        Bundle bundle = dbHelper.getTimetable(timetableId);

        if (bundle == null) {
            SharedPreferences.Editor editor = preferences.edit();
            // A stale identifier is cleared so later calls fail with the empty-identifier message
            // instead of hitting the database again.
            editor.remove("pref_timetable_selected");
            editor.apply();

            throw new Exception("Identifier not found in local database");
        } else return bundle;
    }

    @Nullable
    public static Bundle getTable(@NonNull Context context, @Nullable DatabaseHelper databaseHelper) {
        if (databaseHelper == null)
            databaseHelper = DatabaseManager.getDefaultHelper(context);

        Bundle table = null;
        SharedPreferences preferences = getPreferences(context);
        String id = preferences.getString("pref_timetable_selected", "");

        // An empty identifier means nothing is selected, and null is returned without a database
        // lookup.
        if (!id.isEmpty()) {
            table = databaseHelper.getTimetable(id);

            if (table == null) {
                //Timetable not found, clear preferences to avoid further calls
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("pref_timetable_selected");
                editor.apply();
            }
        }

        return table;
    }

    //--------------------------------------------------------//

    private static ArrayList<Callback> getCallbackQueue() {
        if (_callbackQueue == null)
            _callbackQueue = new ArrayList<>();

        return _callbackQueue;
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        // Preferences file is named after MainActivity, so other code reading the same key must
        // use the same name.
        return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    //--------------------------------------------------------//
    // Interfaces
    //--------------------------------------------------------//

    public interface Callback { void onSelection(String id); }
}
