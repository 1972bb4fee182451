/*
 * One-argument callback that casts its argument to Dialog and passes it, with the captured
 * LessonBottomSheetDialogFragment, to onDeleteSingleConfirmed.
 */
package timetable.dialog;

import android.app.Dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

public final class LessonDialogHandler implements cn.k_2 {
    public final LessonBottomSheetDialogFragment fragment;

    public LessonDialogHandler(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only a Dialog or null passes this cast, and any other type throws ClassCastException.
        return LessonBottomSheetDialogFragment.onDeleteSingleConfirmed(this.fragment, (Dialog) obj);
    }
}
