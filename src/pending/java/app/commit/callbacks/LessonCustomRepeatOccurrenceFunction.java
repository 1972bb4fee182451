/*
 * Adapts a CountCallback to LessonCustomRepeatCommitFragment.onOccurrenceChanged for the captured
 * fragment, and returns that method's result.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class LessonCustomRepeatOccurrenceFunction implements app.functions.CountCallback {

    public final LessonCustomRepeatCommitFragment fragment;

    public LessonCustomRepeatOccurrenceFunction(LessonCustomRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // The argument must be a LessonOccurrence or null, because any other type throws
        // ClassCastException at this cast.
        return LessonCustomRepeatCommitFragment.onOccurrenceChanged(fragment, (LessonOccurrence) param1);
    }
}
