/*
 * Zero-argument callback bound to a LessonBottomSheetDialogFragment. Each invoke returns that
 * fragment's formFactory result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

import kotlin.jvm.functions.Function0;

public final class LessonStateProvider implements Function0 {
    public final LessonBottomSheetDialogFragment fragment;

    public LessonStateProvider(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Calls the static method every time, because this class keeps no result between invokes.
        return LessonBottomSheetDialogFragment.formFactory(this.fragment);
    }
}
