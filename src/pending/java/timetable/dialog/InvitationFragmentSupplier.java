/*
 * No-argument callback bound to one TimetableSetupInvitationFragment; each invoke passes that
 * fragment to the static provideInvitationFragment and returns the result. It keeps a reference to
 * the fragment for as long as it lives.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupInvitationFragment;

import kotlin.jvm.functions.Function0;

public final class InvitationFragmentSupplier implements Function0 {
    public final TimetableSetupInvitationFragment fragment;

    public InvitationFragmentSupplier(TimetableSetupInvitationFragment timetableSetupInvitationFragment) {
        this.fragment = timetableSetupInvitationFragment;
    }

    @Override
    public final Object invoke() {
        return TimetableSetupInvitationFragment.provideInvitationFragment(fragment);
    }
}
