/*
 * Collects the SharedPreferences key strings, stored marker values and defaults used across the
 * app, and opens the one private preferences file they live in. Readers pair a PREF_ key with its
 * matching DEF_ value as the fallback. Because getPreferences always builds the same file name, a
 * value written through one class is read back by any other.
 */
package zalbevik.android.gradehelper.settings;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;

import zalbevik.android.gradehelper.MainActivity;
import zalbevik.android.gradehelper.navigation.NavigationIdentifier;

public class PreferenceKeys {

    /**
     * The stored key strings are what identify saved data on the device, so changing any of them
     * makes previously saved values unreachable.
     */
    public static final String PREF_FIRST_NAME = "Name";
    public static final String PREF_LAST_NAME = "Surname";
    public static final String PREF_FIRST_APP_LAUNCH = "FirstLaunch";
    public static final String PREF_HOURS_DAY = "hoursDay";
    public static final String PREF_START_OF_WEEK = "calendar_start_of_week";

    public static final String PREF_TIMETABLE_MODE = "timetable_mode";
    public static final String PREF_TIMETABLE_SELECTED = "pref_timetable_selected";

    public static final String PREF_SATURDAY_ENABLED = "saturdayEnabled";
    public static final String PREF_SUNDAY_ENABLED = "sundayEnabled";

    public static final String PREF_IN_APP_AD_STATUS = "INAPP_AD_STATUS";

    public static final String PREF_TERMS = "terms";

    public static final String PREF_MAX_ABS = "maxAbs";
    public static final String PREF_MAX_DELAYS = "maxDelays";

    public static final String PREF_TIMETABLE_SHOW_LOCATIONS = "timetable_show_location";

    public static final String PREF_AGENDA_MERGE_EVENTS = "pref_agenda_merge_events";
    public static final String PREF_SUBJECTS_HIDE_EMPTY = "pref_subjects_hide_empty";
    public static final String PREF_EVENTS_SELECTION = "pref_events_selection";
    public static final String PREF_HOMEWORK_SELECTION = "pref_homework_selection";
    public static final String PREF_TESTS_SELECTION = "pref_tests_selection";
    public static final String PREF_AGENDA_SHOW_FINISHED = "pref_agenda_show_finished";
    public static final String PREF_DEFAULT_NAVIGATION_IDENTIFIER = "pref_default_navigation_identifier";
    public static final String PREF_TIMETABLE_INITIAL_SCROLL = "pref_timetable_initial_scroll";
    public static final String PREF_SELECTED_THEME = "pref_selected_theme";
    public static final String PREF_GRADE_HELPER_IDENTIFIER = "pref_grade_helper_identifier";
    public static final String PREF_SYNC_ENABLED = "pref_sync_enabled";
    public static final String PREF_AUTO_TERM = "pref_auto_term";

    /**
     * Two distinct int markers stored under PREF_FIRST_APP_LAUNCH.
     */
    public static final int VALUE_FIRST_APP_LAUNCH = 1;
    public static final int VALUE_NOT_FIRST_APP_LAUNCH = 2;
    /**
     * Ad-disabled is stored as 1 and ad-enabled as 0, so a check must compare against these
     * constants rather than treat the value as a boolean.
     */
    public static final int VALUE_IN_APP_AD_DISABLED = 1;
    public static final int VALUE_IN_APP_AD_ENABLED = 0;

    /**
     * The default of 12 hours per day stays within the maximum of 18.
     */
    public static final int DEF_MAX_HOURS = 18;
    public static final int DEF_HOURS = 12;

    /**
     * The default term count of 2 stays within the maximum of 10.
     */
    public static final int DEF_MAX_TERMS = 10;
    public static final int DEF_TERMS_DEFAULT = 2;

    public static final int DEF_ABS_LIMIT = 14;
    public static final int DEF_DELAYS_LIMIT = 14;

    public static final boolean DEF_SYNC_ENABLED = true;

    public static final int DEF_START_OF_WEEK = 0;

    public static final String DEF_GRADE_HELPER_IDENTIFIER = "system_10points_asc";
    public static final boolean DEF_TIMETABLE_SHOW_LOCATIONS = true;
    public static final boolean DEF_AGENDA_MERGE_EVENTS = true;
    public static final boolean DEF_SUBJECTS_HIDE_EMPTY = false;
    public static final int DEF_EVENTS_SELECTION = 3;
    public static final int DEF_HOMEWORK_SELECTION = 3;
    public static final int DEF_TESTS_SELECTION = 3;
    public static final boolean DEF_AGENDA_SHOW_FINISHED = true;
    /**
     * An enum constant rather than a raw int, so callers convert it before storing it.
     */
    public static final NavigationIdentifier DEF_DEFAULT_NAVIGATION_IDENTIFIER = NavigationIdentifier.HOME;
    public static final int DEF_TIMETABLE_INITIAL_SCROLL = 0;
    public static final boolean DEF_AUTO_TERM = true;

    public static SharedPreferences getPreferences(@NonNull Context context) {
        // MainActivity's simple class name is the file name, so renaming that class switches to a
        // new, empty preferences file. MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
