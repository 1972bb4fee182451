/*
 * Result listener that forwards each request key and Bundle, with the bound fragment, to
 * TimetableSetupInvitationFragment.handleNextResult.
 */
package timetable.dialog;

import android.os.Bundle;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupInvitationFragment;

public final class SetupInvitationResultListener implements e5.p_2 {
    public final /* synthetic */ TimetableSetupInvitationFragment fragment;

    public /* synthetic */ SetupInvitationResultListener(TimetableSetupInvitationFragment timetableSetupInvitationFragment) {
        this.fragment = timetableSetupInvitationFragment;
    }

    @Override // e5.p_2
    public final void a(String requestKey, Bundle bundle) {
        // The key and bundle pass through unchanged; any filtering on the key is not done in this
        // class.
        TimetableSetupInvitationFragment.handleNextResult(this.fragment, requestKey, bundle);
    }
}
