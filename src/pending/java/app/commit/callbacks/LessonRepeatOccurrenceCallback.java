/*
 * Forwards a LessonOccurrence delivered through the generic one-argument callback to
 * LessonRepeatCommitFragment.onOccurrence for the captured fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class LessonRepeatOccurrenceCallback implements CountCallback {
    public final LessonRepeatCommitFragment owner;

    public LessonRepeatOccurrenceCallback(LessonRepeatCommitFragment lessonRepeatCommitFragment) {
        this.owner = lessonRepeatCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The handler's return value goes straight back to the caller. A value of another type
        // fails at the cast.
        return LessonRepeatCommitFragment.onOccurrence(this.owner, (LessonOccurrence) value);
    }
}
