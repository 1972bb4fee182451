/*
 * Casts the incoming value to Timetable and forwards it, with the repeat fragment held since
 * construction, to bindTimetableRepeat, returning the result unchanged.
 */
package app.categorypicker;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;
import zalbevik.android.gradehelper.realm.Timetable;

public final class RepeatTimetableMapper implements cn.k_2 {
    public final LessonOccurrenceRepeatFragment fragment;

    public RepeatTimetableMapper(final LessonOccurrenceRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object p1) {
        return LessonOccurrenceRepeatFragment.bindTimetableRepeat(fragment, (Timetable) p1);
    }
}
