/*
 * Fixes a Timetable, a g8.c_2 value and the general fragment at construction. Each invoke casts
 * its three arguments to g8.c_2, Integer and CharSequence and calls applyPattern with the stored
 * three values first and the call-time three after.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;
import zalbevik.android.gradehelper.realm.Timetable;

public final class GeneralPatternCallback implements cn.p_2 {
    public final Timetable timetable;
    public final g8.c_2 dialog;
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralPatternCallback(final Timetable timetable, final g8.c_2 dialog, final LessonOccurrenceGeneralFragment fragment) {
        this.timetable = timetable;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        // Two g8.c_2 values reach applyPattern here: the one stored at construction and the one
        // passed at call time.
        return LessonOccurrenceGeneralFragment.applyPattern(timetable, dialog, fragment, (g8.c_2) p1, (Integer) p2, (CharSequence) p3);
    }
}
