/*
 * Zero-argument callback bound to a TimetableSetupFormattingFragment. Each invoke returns that
 * fragment's makeViewModelFactory result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupFormattingFragment;

import kotlin.jvm.functions.Function0;

public final class FormattingStateProvider implements Function0 {
    public final TimetableSetupFormattingFragment fragment;

    public FormattingStateProvider(TimetableSetupFormattingFragment timetableSetupFormattingFragment) {
        this.fragment = timetableSetupFormattingFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Runs the static method anew on every call, because this class stores nothing.
        return TimetableSetupFormattingFragment.makeViewModelFactory(this.fragment);
    }
}
