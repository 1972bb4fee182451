/*
 * Stateless two-argument adapter that casts a Timetable and a LessonOccurrence, in that order, and
 * returns the LessonOccurrenceViewModel.selectEndSlot result.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.realm.LessonOccurrence;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableOccurrenceFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return LessonOccurrenceViewModel.selectEndSlot((Timetable) first, (LessonOccurrence) second);
    }
}
