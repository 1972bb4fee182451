/*
 * Zero-argument callback bound to a TimetableSetupInvitationFragment. Each invoke returns that
 * fragment's runCopyInvitation result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupInvitationFragment;

import kotlin.jvm.functions.Function0;

public final class InvitationProvider implements Function0 {
    public final TimetableSetupInvitationFragment fragment;

    public InvitationProvider(TimetableSetupInvitationFragment timetableSetupInvitationFragment) {
        this.fragment = timetableSetupInvitationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing is cached, so every invoke triggers the static call again.
        return TimetableSetupInvitationFragment.runCopyInvitation(this.fragment);
    }
}
