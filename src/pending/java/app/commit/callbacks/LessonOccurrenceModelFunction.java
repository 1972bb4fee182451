/*
 * Feeds an OccurrencesTimetableHolidays value into LessonOccurrenceCommitFragment.onListUpdate for
 * the captured fragment and returns whatever that static method produces as the callback result.
 */
package app.commit.callbacks;

import app.planner.OccurrencesTimetableHolidays;

public final class LessonOccurrenceModelFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment fragment;

    public LessonOccurrenceModelFunction(zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The argument must be an OccurrencesTimetableHolidays or null, because any other type
        // throws ClassCastException before onListUpdate is reached.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment.onListUpdate(fragment, ((OccurrencesTimetableHolidays) p0));
    }
}
