/*
 * One-argument callback bound to a LessonBottomSheetDialogFragment; invoke casts its argument to
 * Timetable and passes it with the fragment to onTimetableChanged, returning that result. An
 * argument of any other type throws ClassCastException.
 */
package timetable.dialog;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;
import zalbevik.android.gradehelper.realm.Timetable;

public final class LessonSheetTimetableFunction implements CountCallback {
    public final LessonBottomSheetDialogFragment fragment;

    public LessonSheetTimetableFunction(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override
    public final Object invoke(Object value) {
        return LessonBottomSheetDialogFragment.onTimetableChanged(fragment, (Timetable) value);
    }
}
