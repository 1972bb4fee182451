/*
 * Implements a(String, Bundle) by passing the key and the Bundle, together with the captured
 * TimetableSetupSchedulingFragment, to onFlowDismissedResult.
 */
package timetable.dialog;

import android.os.Bundle;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingBundleForwarder implements e5.p_2 {
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingBundleForwarder(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // e5.p_2
    public final void a(String str, Bundle bundle) {
        // The key and the bundle arrive untouched, so any check on them happens in the callee.
        TimetableSetupSchedulingFragment.onFlowDismissedResult(this.fragment, str, bundle);
    }
}
