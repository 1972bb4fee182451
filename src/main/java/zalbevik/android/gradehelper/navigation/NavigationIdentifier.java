/*
 * Enumerates the destinations a drawer row can point to, each with a fixed integer value that
 * valueOf(int) maps back to a constant through a lookup table filled once at class load.
 * getTitleRes supplies each destination's label string, and getDefaultIdentifier reads a stored
 * integer from preferences and resolves it through the same table, falling back to a preset
 * default when the stored value matches no real destination.
 */
package zalbevik.android.gradehelper.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.util.SparseArray;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.settings.PreferenceKeys;

/**
 * Enum to represent items which can be associated with menu navigation drawer items.
 */

public enum NavigationIdentifier {
    /**
     * NONE is what lookups return for any unknown integer; it is also the identifier of section
     * and separator rows, so it has no title.
     */
    NONE(-1),
    HOME(0),
    AGENDA(1),
    CALENDAR(2),
    TIMETABLE(3),
    GRADES(4),
    SUBJECTS(5),
    ATTENDANCE(6),
    TEACHERS(7),
    RECORDINGS(8),
    ADS(9),
    HELP_FEEDBACK(10),
    ACTIVITIES(11),
    NOTICE_BOARD(12),
    SETTINGS(13);

    /**
     * These integers are what gets stored in preferences, so changing one changes which
     * destination an already stored value resolves to.
     */
    private final int value;
    private static SparseArray<NavigationIdentifier> map = new SparseArray<>();

    NavigationIdentifier(int value) {
        this.value = value;
    }

    static {
        // Runs after every constant exists, so the table holds all fifteen values; the keys are
        // distinct, so no entry overwrites another.
        for (NavigationIdentifier identifier : NavigationIdentifier.values()) {
            map.put(identifier.value, identifier);
        }
    }

    /**
     * Integer lookup alongside the built-in name lookup; for example valueOf(4) gives GRADES and
     * valueOf(42) gives NONE instead of throwing.
     */
    public static NavigationIdentifier valueOf(int identifier) {
        return map.get(identifier, NONE);
    }

    public int getValue() {
        return this.value;
    }

    @StringRes
    public Integer getTitleRes() {
        switch (this) {
            case HOME:
                return R.string.drawer_home;
            case AGENDA:
                return R.string.drawer_homework;
            case CALENDAR:
                return R.string.drawer_calendar;
            case TIMETABLE:
                return R.string.drawer_timetable;
            case GRADES:
                return R.string.drawer_grades;
            case SUBJECTS:
                return R.string.drawer_subjects;
            case ATTENDANCE:
                return R.string.drawer_attendance;
            case TEACHERS:
                return R.string.drawer_teachers;
            case RECORDINGS:
                return R.string.drawer_recordings;
            case ADS:
                return R.string.drawer_ads;
            case HELP_FEEDBACK:
                return R.string.drawer_helpfeedback;
            case SETTINGS:
                return R.string.drawer_settings;
            case ACTIVITIES:
                return R.string.classeviva_label_activities;
            case NOTICE_BOARD:
                return R.string.classeviva_label_notices;
            // Only NONE reaches this branch, so callers must handle a null title.
            default:
                return null;
        }
    }

    /**
     * Method to get the default identifier for navigation drawer
     * @param context Application context
     * @return Default identifier
     */
    public static NavigationIdentifier getDefaultIdentifier(@NonNull Context context) {
        SharedPreferences preferences = PreferenceKeys.getPreferences(context);
        int id = preferences.getInt(
                "pref_default_navigation_identifier",
                PreferenceKeys.DEF_DEFAULT_NAVIGATION_IDENTIFIER.getValue()
        );

        // A stored -1, or any number outside 0 to 13, resolves to NONE here and is replaced by the
        // preset default.
        NavigationIdentifier identifier = NavigationIdentifier.valueOf(id);
        if (identifier == null || identifier == NavigationIdentifier.NONE) {
            identifier = PreferenceKeys.DEF_DEFAULT_NAVIGATION_IDENTIFIER;
        }

        return identifier;
    }
}
