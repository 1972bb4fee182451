/*
 * Casts the incoming value to Long and passes it, with the bound general fragment, to
 * applyLongValue, returning the result; an argument of another type throws ClassCastException.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralLongMapper implements cn.k_2 {
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralLongMapper(final LessonOccurrenceGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceGeneralFragment.applyLongValue(fragment, (Long) p1);
    }
}
