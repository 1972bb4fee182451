/*
 * Callback that casts its argument to a raw List and passes it, with the bound fragment, to
 * LessonBottomSheetDialogFragment.onTeachersChanged, returning that method's result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment;

import java.util.List;

public final class LessonBottomSheetListCallback implements cn.k_2 {
    public final /* synthetic */ LessonBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonBottomSheetListCallback(LessonBottomSheetDialogFragment lessonBottomSheetDialogFragment) {
        this.fragment = lessonBottomSheetDialogFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object list) {
        // The raw List cast checks only that the object is a List; element types go unchecked
        // until the elements are read.
        return LessonBottomSheetDialogFragment.onTeachersChanged(this.fragment, (List) list);
    }
}
