/*
 * Three-argument callback that casts two Lists and a Timetable and returns the result of
 * CalendarViewModel.buildDayState.
 */
package app.planner;

import app.functions.TernaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;

import java.util.List;

public final class ListTimetableMerger implements TernaryFunction {
    @Override
    public final Object invoke(Object timetables,
                               Object holidaysList,
                               Object selectedTimetable) {
        // The two List casts accept either list in either position, so callers must pass the
        // timetables before the holidays.
        return CalendarViewModel.buildDayState((List) timetables, (List) holidaysList, (Timetable) selectedTimetable);
    }
}
