/*
 * One-argument callback that casts its argument to Dialog and passes it, with the captured
 * LessonBottomSheetDialogFragment, to onDeleteAllConfirmed.
 */
package timetable.dialog;

import android.app.Dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

public final class LessonDialogShowHandler implements cn.k_2 {
    public final LessonBottomSheetDialogFragment fragment;

    public LessonDialogShowHandler(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast admits a Dialog or null, and any other type throws before the callee runs.
        return LessonBottomSheetDialogFragment.onDeleteAllConfirmed(this.fragment, (Dialog) obj);
    }
}
