/*
 * Casts a Timetable and a List, in that order, and returns the result of
 * LessonEditViewModel.mergeTimetableList for them.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.Timetable;

import java.util.List;

public final class TimetableListMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object timetable, Object holidays) {
        return LessonEditViewModel.mergeTimetableList((Timetable) timetable, (List) holidays);
    }
}
