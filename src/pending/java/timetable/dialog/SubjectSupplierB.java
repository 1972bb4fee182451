/*
 * Function0 holding one fragment and one Subject; invoke passes both to
 * SubjectPickerBottomSheetDialogFragment.showSubjectOptionsEntry and returns its result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.realm.Subject;

import kotlin.jvm.functions.Function0;

public final class SubjectSupplierB implements Function0 {
    public final /* synthetic */ SubjectPickerBottomSheetDialogFragment fragment;
    public final /* synthetic */ Subject subject;

    public /* synthetic */ SubjectSupplierB(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment, Subject subject) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
        this.subject = subject;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The same Subject reference captured in the constructor is used on every invoke, so one
        // instance is needed for each subject.
        return SubjectPickerBottomSheetDialogFragment.showSubjectOptionsEntry(this.fragment, this.subject);
    }
}
