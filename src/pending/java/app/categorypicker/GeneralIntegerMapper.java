/*
 * Casts its single argument to Integer and applies it through the general fragment's
 * applyIntegerValue, returning that result. The B variant routes the same kind of value to
 * applyIntegerValueAlt instead.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralIntegerMapper implements cn.k_2 {
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralIntegerMapper(final LessonOccurrenceGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceGeneralFragment.applyIntegerValue(fragment, (Integer) p1);
    }
}
