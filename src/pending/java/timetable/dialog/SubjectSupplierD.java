/*
 * Function0 holding one fragment and one Subject; invoke passes both to
 * SubjectPickerBottomSheetDialogFragment.editSubjectNameEntry and returns its result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.realm.Subject;

import kotlin.jvm.functions.Function0;

public final class SubjectSupplierD implements Function0 {
    public final /* synthetic */ SubjectPickerBottomSheetDialogFragment fragment;
    public final /* synthetic */ Subject subject;

    public /* synthetic */ SubjectSupplierD(SubjectPickerBottomSheetDialogFragment subjectPickerBottomSheetDialogFragment, Subject subject) {
        this.fragment = subjectPickerBottomSheetDialogFragment;
        this.subject = subject;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The same captured Subject reference is forwarded on every invoke, and no null check is
        // made before the call.
        return SubjectPickerBottomSheetDialogFragment.editSubjectNameEntry(this.fragment, this.subject);
    }
}
