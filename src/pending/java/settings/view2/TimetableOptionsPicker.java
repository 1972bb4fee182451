package settings.view2;

import android.content.SharedPreferences;

import java.util.List;

/**
 * Three-argument callback that holds a raw List, SharedPreferences and a general preference
 * fragment. Invoke passes these, with its arguments cast to g8.c_2, Integer and CharSequence, to
 * GeneralPreferenceFragment.onNavigationSelected.
 */
public final class TimetableOptionsPicker implements cn.p_2 {
    public final List items;
    public final SharedPreferences prefs;
    public final GeneralPreferenceFragment timetable;

    public TimetableOptionsPicker(List items, SharedPreferences prefs, GeneralPreferenceFragment timetable) {
        this.items = items;
        this.prefs = prefs;
        this.timetable = timetable;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return GeneralPreferenceFragment.onNavigationSelected(items, prefs, timetable, (g8.c_2) p1, (Integer) p2, (CharSequence) p3);
    }
}
