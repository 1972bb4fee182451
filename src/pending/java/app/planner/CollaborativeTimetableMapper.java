/*
 * One-argument callback that casts its input to CollaborativeTimetable and returns
 * LessonEditViewModel.mapCollaborativeTimetable's result unchanged; any other input type fails at
 * the cast.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable;

public final class CollaborativeTimetableMapper implements CountCallback {
    @Override
    public final Object invoke(Object collaborativeTimetable) {
        return LessonEditViewModel.mapCollaborativeTimetable((CollaborativeTimetable) collaborativeTimetable);
    }
}
