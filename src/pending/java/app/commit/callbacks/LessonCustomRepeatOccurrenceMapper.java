/*
 * Maps a LessonOccurrence to the result of LessonCustomRepeatCommitFragment.getPattern. The class
 * has no fields, so every invoke depends only on its argument.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class LessonCustomRepeatOccurrenceMapper implements app.functions.CountCallback {

    @Override
    public final Object invoke(Object param1) {
        return LessonCustomRepeatCommitFragment.getPattern((LessonOccurrence) param1);
    }
}
