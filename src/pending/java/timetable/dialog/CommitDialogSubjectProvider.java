/*
 * Zero-argument callback holding a fragment and the Subject it concerns. Each invoke calls
 * showSubjectActionsEntry with both.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.realm.Subject;

import kotlin.jvm.functions.Function0;

public final class CommitDialogSubjectProvider implements Function0 {
    public final SubjectPickerBottomSheetDialogFragment fragment;
    public final Subject subject;

    public CommitDialogSubjectProvider(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment, Subject subject) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
        this.subject = subject;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Passes the fragment first and then the subject, the reverse of the argument order
        // CommitDialogSubjectHandler uses.
        return SubjectPickerBottomSheetDialogFragment.showSubjectActionsEntry(this.fragment, this.subject);
    }
}
