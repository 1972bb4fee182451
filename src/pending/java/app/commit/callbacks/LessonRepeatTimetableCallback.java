/*
 * Turns a Timetable delivered through the generic one-argument callback into a call to
 * LessonRepeatCommitFragment.onTimetable for the bound fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;
import zalbevik.android.gradehelper.realm.Timetable;

public final class LessonRepeatTimetableCallback implements CountCallback {
    public final LessonRepeatCommitFragment owner;

    public LessonRepeatTimetableCallback(LessonRepeatCommitFragment lessonRepeatCommitFragment) {
        this.owner = lessonRepeatCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // A null passes the cast unchanged. A non-Timetable value throws ClassCastException.
        return LessonRepeatCommitFragment.onTimetable(this.owner, (Timetable) value);
    }
}
