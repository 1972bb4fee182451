/*
 * Passes a BackPressedCallback argument to LessonOccurrenceCommitFragment.onBackPressed for the
 * fragment given at construction and returns its result.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.commit.fragment.LessonOccurrenceCommitFragment;

public final class LessonOccurrenceFunction implements CountCallback {
    public final LessonOccurrenceCommitFragment fragment;

    public LessonOccurrenceFunction(final LessonOccurrenceCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object o) {
        // Any argument that is not an activity.BackPressedCallback, and is not null, throws
        // ClassCastException at this cast.
        return LessonOccurrenceCommitFragment.onBackPressed(this.fragment, (activity.BackPressedCallback)o);
    }
}
