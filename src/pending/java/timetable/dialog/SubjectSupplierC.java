/*
 * Function0 holding one fragment and one Subject; invoke passes both to
 * SubjectPickerBottomSheetDialogFragment.openSubjectActivityEntry and returns its result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.realm.Subject;

import kotlin.jvm.functions.Function0;

public final class SubjectSupplierC implements Function0 {
    public final /* synthetic */ SubjectPickerBottomSheetDialogFragment fragment;
    public final /* synthetic */ Subject subject;

    public /* synthetic */ SubjectSupplierC(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment, Subject subject) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
        this.subject = subject;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The Subject reference is fixed at construction, so each supplier acts on the subject it
        // was built with.
        return SubjectPickerBottomSheetDialogFragment.openSubjectActivityEntry(this.fragment, this.subject);
    }
}
