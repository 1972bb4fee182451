/*
 * Stateless two-argument adapter that casts a Timetable and a CollaborativeTimetable, in that
 * order, and returns the LessonOccurrenceViewModel.selectTimetable result.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableCollabFunction implements BinaryFunction {
    @Override
    public final Object invoke(Object first, Object second) {
        return LessonOccurrenceViewModel.selectTimetable((Timetable) first, (CollaborativeTimetable) second);
    }
}
