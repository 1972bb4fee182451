/*
 * Implements the two-argument a(String, Bundle) by passing the key string and the Bundle, together
 * with the captured LessonBottomSheetDialogFragment, to onFragmentResult.
 */
package timetable.dialog;

import android.os.Bundle;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

public final class LessonBundleHandler implements e5.p_2 {
    public final LessonBottomSheetDialogFragment fragment;

    public LessonBundleHandler(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override // e5.p_2
    public final void a(String str, Bundle bundle) {
        // Both arguments are forwarded untouched, so checks on the key or the bundle belong to the
        // callee.
        LessonBottomSheetDialogFragment.onFragmentResult(this.fragment, str, bundle);
    }
}
