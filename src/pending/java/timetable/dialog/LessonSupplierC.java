/*
 * Function0 that calls CollaborativeSubjectCommitBottomSheetDialogFragment.onPickColor on the
 * bound fragment each time invoke runs and returns its result.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class LessonSupplierC implements Function0 {
    public final /* synthetic */ CollaborativeSubjectCommitBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonSupplierC(CollaborativeSubjectCommitBottomSheetDialogFragment collaborativeSubjectCommitBottomSheetDialogFragment) {
        this.fragment = collaborativeSubjectCommitBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing happens at construction; the call is deferred until invoke, and it repeats on
        // every invoke.
        return CollaborativeSubjectCommitBottomSheetDialogFragment.onPickColor(this.fragment);
    }
}
