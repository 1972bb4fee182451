/*
 * Two-argument callback that casts a Timetable and a CollaborativeTimetable and returns what
 * LessonEditViewModel.mergeTimetable yields; swapped arguments fail at the first cast.
 */
package app.planner;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableCollaborativeMerger implements BinaryFunction {
    @Override
    public final Object invoke(Object timetable, Object collaborative) {
        return LessonEditViewModel.mergeTimetable((Timetable) timetable, (CollaborativeTimetable) collaborative);
    }
}
