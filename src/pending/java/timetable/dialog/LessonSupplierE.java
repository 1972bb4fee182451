/*
 * Function0 that calls CollaborativeSubjectCommitBottomSheetDialogFragment.launchDismissCheck on
 * the bound fragment whenever invoke runs and returns its result.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class LessonSupplierE implements Function0 {
    public final /* synthetic */ CollaborativeSubjectCommitBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonSupplierE(CollaborativeSubjectCommitBottomSheetDialogFragment collaborativeSubjectCommitBottomSheetDialogFragment) {
        this.fragment = collaborativeSubjectCommitBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Holding this object triggers nothing; only invoke starts the call, and each invoke
        // starts it again.
        return CollaborativeSubjectCommitBottomSheetDialogFragment.launchDismissCheck(this.fragment);
    }
}
