/*
 * Implements a(String, Bundle) by passing the key and the Bundle, together with the captured
 * TimetableSetupSchedulingFragment, to onSchedulingResultListener.
 */
package timetable.dialog;

import android.os.Bundle;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingResultBundleHandler implements e5.p_2 {
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingResultBundleHandler(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // e5.p_2
    public final void a(String str, Bundle bundle) {
        // Both arguments are forwarded untouched, so the callee owns any check on the key or the
        // bundle.
        TimetableSetupSchedulingFragment.onSchedulingResultListener(this.fragment, str, bundle);
    }
}
