/*
 * Result listener that forwards each request key and Bundle, with the bound fragment, to
 * CollaborativeSubjectCommitBottomSheetDialogFragment.onColorResult.
 */
package timetable.dialog;

import android.os.Bundle;

public final class LessonResultListener implements e5.p_2 {
    public final /* synthetic */ CollaborativeSubjectCommitBottomSheetDialogFragment fragment;

    public /* synthetic */ LessonResultListener(CollaborativeSubjectCommitBottomSheetDialogFragment collaborativeSubjectCommitBottomSheetDialogFragment) {
        this.fragment = collaborativeSubjectCommitBottomSheetDialogFragment;
    }

    @Override // e5.p_2
    public final void a(String requestKey, Bundle bundle) {
        // This class does no key check of its own; the key and bundle both go on unchanged, and
        // nothing is returned.
        CollaborativeSubjectCommitBottomSheetDialogFragment.onColorResult(this.fragment, requestKey, bundle);
    }
}
