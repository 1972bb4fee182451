/*
 * One-argument callback bound to a LessonBottomSheetDialogFragment; invoke casts its argument to
 * LessonWithDate and passes it with the fragment to onLessonChanged, returning that result. An
 * argument of any other type throws ClassCastException.
 */
package timetable.dialog;

import app.functions.CountCallback;

import app.planner.LessonWithDate;
import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

public final class LessonSheetPlannerFunction implements CountCallback {
    public final LessonBottomSheetDialogFragment fragment;

    public LessonSheetPlannerFunction(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override
    public final Object invoke(Object value) {
        return LessonBottomSheetDialogFragment.onLessonChanged(fragment, (LessonWithDate) value);
    }
}
