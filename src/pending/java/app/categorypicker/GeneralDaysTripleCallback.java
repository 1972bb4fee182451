/*
 * Keeps a DayOfWeek array and the general fragment. Each invoke casts its three inputs to g8.c_2,
 * Integer and CharSequence and passes them after the array and fragment to onDaysSelected,
 * returning its result.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

import j$.time.DayOfWeek;

public final class GeneralDaysTripleCallback implements cn.p_2 {
    public final DayOfWeek[] days;
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralDaysTripleCallback(final DayOfWeek[] days, final LessonOccurrenceGeneralFragment fragment) {
        // The array reference is kept as given, so later changes the caller makes to it are seen
        // here.
        this.days = days;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        return LessonOccurrenceGeneralFragment.onDaysSelected(days, fragment, (g8.c_2) p1, (Integer) p2, (CharSequence) p3);
    }
}
