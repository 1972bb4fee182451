/*
 * Click listener that hands the clicked View and the captured LessonBottomSheetDialogFragment to
 * onDeleteClick.
 */
package timetable.dialog;

import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

public final class LessonClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction, so every click reports to this one fragment.
     */
    public final LessonBottomSheetDialogFragment fragment;

    public LessonClickHandler(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LessonBottomSheetDialogFragment.onDeleteClick(this.fragment, view);
    }
}
