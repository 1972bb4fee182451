/*
 * Zero-argument callback bound to a TimetableSetupInvitationFragment. Each invoke returns that
 * fragment's runViewModelFactory result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupInvitationFragment;

import kotlin.jvm.functions.Function0;

public final class InvitationStateProvider implements Function0 {
    /**
     * Set once in the constructor, so every invoke targets the same fragment.
     */
    public final TimetableSetupInvitationFragment fragment;

    public InvitationStateProvider(TimetableSetupInvitationFragment timetableSetupInvitationFragment) {
        this.fragment = timetableSetupInvitationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return TimetableSetupInvitationFragment.runViewModelFactory(this.fragment);
    }
}
