/*
 * Zero-argument callback bound to a LessonBottomSheetDialogFragment. Each invoke returns that
 * fragment's lessonFactory result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

import kotlin.jvm.functions.Function0;

public final class LessonSheetProvider implements Function0 {
    public final LessonBottomSheetDialogFragment fragment;

    public LessonSheetProvider(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Calls the static method every time, because this class keeps no result between invokes.
        return LessonBottomSheetDialogFragment.lessonFactory(this.fragment);
    }
}
