/*
 * One-argument callback that binds a Subject and a fragment at construction. When it is invoked
 * with a Dialog, it passes all three to confirmDeleteEntry.
 */
package timetable.dialog;

import android.app.Dialog;

import zalbevik.android.gradehelper.realm.Subject;

public final class CommitDialogSubjectHandler implements cn.k_2 {
    public final Subject subject;
    public final SubjectPickerBottomSheetDialogFragment fragment;

    public CommitDialogSubjectHandler(Subject subject, SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment) {
        this.subject = subject;
        this.fragment = subjectPickerBottomSheetDialogFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast admits only a Dialog or null. Any other argument type throws ClassCastException
        // before the entry is reached.
        return SubjectPickerBottomSheetDialogFragment.confirmDeleteEntry(this.subject, this.fragment, (Dialog) obj);
    }
}
