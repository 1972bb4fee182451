/*
 * Stores an int index with the general fragment. Each invoke casts its arguments to g8.c_2,
 * Integer and CharSequence and calls onRepeatSelected with the index and fragment first, returning
 * what that method gives back.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralRepeatTripleCallback implements cn.p_2 {
    public final int index;
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralRepeatTripleCallback(final int index, final LessonOccurrenceGeneralFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        return LessonOccurrenceGeneralFragment.onRepeatSelected(index, fragment, (g8.c_2) p1, (Integer) p2, (CharSequence) p3);
    }
}
