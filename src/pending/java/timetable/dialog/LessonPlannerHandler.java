/*
 * One-argument callback that casts its argument to Planner and passes it, with the captured
 * LessonBottomSheetDialogFragment, to onPlannerChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

import zalbevik.android.gradehelper.realm.Planner;

public final class LessonPlannerHandler implements cn.k_2 {
    public final LessonBottomSheetDialogFragment fragment;

    public LessonPlannerHandler(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument survives the cast as null, and a non-Planner argument throws
        // ClassCastException.
        return LessonBottomSheetDialogFragment.onPlannerChanged(this.fragment, (Planner) obj);
    }
}
