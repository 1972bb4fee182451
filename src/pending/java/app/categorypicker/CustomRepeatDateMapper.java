/*
 * Casts its single argument to LocalDate and hands it, with the stored custom-repeat fragment, to
 * the start-date binding method, returning that method's result; any other argument type throws
 * ClassCastException.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

import j$.time.LocalDate;

public final class CustomRepeatDateMapper implements cn.k_2 {
    public final LessonOccurrenceCustomRepeatFragment fragment;

    public CustomRepeatDateMapper(final LessonOccurrenceCustomRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceCustomRepeatFragment.forwardBindStartDate(fragment, (LocalDate) p1);
    }
}
