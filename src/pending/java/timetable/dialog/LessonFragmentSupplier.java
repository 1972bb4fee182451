/*
 * Function0 whose invoke calls CollaborativeSubjectCommitBottomSheetDialogFragment.provideFactory
 * on the bound fragment and returns its result, so the fragment is only reached when invoke runs.
 */
package timetable.dialog;

import kotlin.jvm.functions.Function0;

public final class LessonFragmentSupplier implements Function0 {
    public final /* synthetic */ CollaborativeSubjectCommitBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonFragmentSupplier(CollaborativeSubjectCommitBottomSheetDialogFragment collaborativeSubjectCommitBottomSheetDialogFragment) {
        this.fragment = collaborativeSubjectCommitBottomSheetDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // No result is cached here, so each invoke calls provideFactory again.
        return CollaborativeSubjectCommitBottomSheetDialogFragment.provideFactory(this.fragment);
    }
}
