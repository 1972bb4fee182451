/*
 * Click handler bound to one LessonBottomSheetDialogFragment that forwards each tap, with the
 * clicked view, to the static LessonBottomSheetDialogFragment.onSaveClick.
 */
package timetable.dialog;

import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

public final class LessonBottomSheetClickListener implements View.OnClickListener {
    public final /* synthetic */ LessonBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonBottomSheetClickListener(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Nothing here filters repeated taps, so each click produces exactly one onSaveClick call.
        LessonBottomSheetDialogFragment.onSaveClick(this.fragment, view);
    }
}
