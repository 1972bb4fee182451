/*
 * Casts its single argument to Integer and applies it through the general fragment's
 * applyIntegerValueAlt, returning that result. Its sibling mapper uses applyIntegerValue instead.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralIntegerMapperB implements cn.k_2 {
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralIntegerMapperB(final LessonOccurrenceGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceGeneralFragment.applyIntegerValueAlt(fragment, (Integer) p1);
    }
}
