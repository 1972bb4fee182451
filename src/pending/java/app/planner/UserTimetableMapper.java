/*
 * Casts the input to ExamItem and returns the result of
 * TimetableViewModel2.filterCollaborativeLessons for it.
 */
package app.planner;

import app.exam.ExamItem;
import app.functions.CountCallback;

public final class UserTimetableMapper implements CountCallback {
    @Override
    public final Object invoke(Object exam) {
        return TimetableViewModel2.filterCollaborativeLessons((ExamItem) exam);
    }
}
