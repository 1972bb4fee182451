/*
 * Function0 that calls TimetableSetupInvitationFragment.runCreateInvitation on the bound fragment
 * each time invoke runs and returns its result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupInvitationFragment;

import kotlin.jvm.functions.Function0;

public final class SetupInvitationFragmentAction implements Function0 {
    public final /* synthetic */ TimetableSetupInvitationFragment fragment;

    public /* synthetic */ SetupInvitationFragmentAction(TimetableSetupInvitationFragment timetableSetupInvitationFragment) {
        this.fragment = timetableSetupInvitationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing here prevents repeat calls, so invoking twice calls runCreateInvitation twice.
        return TimetableSetupInvitationFragment.runCreateInvitation(this.fragment);
    }
}
