/*
 * No-argument callback bound to one TimetableSetupInvitationFragment; each invoke passes that
 * fragment to the static provideInvitationState and returns the result. It keeps a reference to
 * the fragment for as long as it lives.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupInvitationFragment;

import kotlin.jvm.functions.Function0;

public final class InvitationStateSupplier implements Function0 {
    public final TimetableSetupInvitationFragment fragment;

    public InvitationStateSupplier(TimetableSetupInvitationFragment timetableSetupInvitationFragment) {
        this.fragment = timetableSetupInvitationFragment;
    }

    @Override
    public final Object invoke() {
        return TimetableSetupInvitationFragment.provideInvitationState(fragment);
    }
}
