/*
 * BundleResultListener bound to one TimetableSetupFormattingFragment at construction; each
 * result's request key and bundle are passed, together with that fragment, to
 * TimetableSetupFormattingFragment.ResultListenersCollector.onBackPressedResult.
 */
package zalbevik.android.gradehelper.presentation.timetable.dialog;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class TimetableFormattingCancelListener implements BundleResultListener {
    public final TimetableSetupFormattingFragment fragment;

    public TimetableFormattingCancelListener(TimetableSetupFormattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        TimetableSetupFormattingFragment.ResultListenersCollector.onBackPressedResult(fragment, requestKey, bundle);
    }
}
