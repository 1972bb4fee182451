/*
 * Casts its argument to LessonOccurrence and passes it, with the bound repeat fragment, to
 * bindOccurrenceIcons, returning that method's result; any other argument type throws
 * ClassCastException.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;
import zalbevik.android.gradehelper.realm.LessonOccurrence;

public final class RepeatLessonMapper implements cn.k_2 {
    public final LessonOccurrenceRepeatFragment fragment;

    public RepeatLessonMapper(final LessonOccurrenceRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceRepeatFragment.bindOccurrenceIcons(fragment, (LessonOccurrence) p1);
    }
}
