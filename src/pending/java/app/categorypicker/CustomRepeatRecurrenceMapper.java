/*
 * Casts its argument to om.u_2 and forwards it, with the stored custom-repeat fragment, to the
 * unit-selection binding method, returning that method's result unchanged.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceCustomRepeatFragment;

public final class CustomRepeatRecurrenceMapper implements cn.k_2 {
    public final LessonOccurrenceCustomRepeatFragment fragment;

    public CustomRepeatRecurrenceMapper(final LessonOccurrenceCustomRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceCustomRepeatFragment.forwardBindUnitSelection(fragment, (om.u_2) p1);
    }
}
