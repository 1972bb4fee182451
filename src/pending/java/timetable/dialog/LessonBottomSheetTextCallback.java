/*
 * Callback that casts its argument to String and forwards it with the bound fragment to
 * LessonBottomSheetDialogFragment.onLocationChanged, returning that method's result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

public final class LessonBottomSheetTextCallback implements cn.k_2 {
    public final /* synthetic */ LessonBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonBottomSheetTextCallback(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object text) {
        // Null passes the cast and arrives as null, while a non-String throws ClassCastException.
        return LessonBottomSheetDialogFragment.onLocationChanged(this.fragment, (String) text);
    }
}
