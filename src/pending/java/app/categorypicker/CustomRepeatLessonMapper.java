/*
 * Casts the incoming value to LessonOccurrence and passes it, with the fragment bound at
 * construction, to the pattern-binding method, returning that result. Unlike the converter, it
 * needs a fragment instance.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class CustomRepeatLessonMapper implements cn.k_2 {
    public final LessonOccurrenceCustomRepeatFragment fragment;

    public CustomRepeatLessonMapper(final LessonOccurrenceCustomRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceCustomRepeatFragment.forwardBindPattern(fragment, (LessonOccurrence) p1);
    }
}
