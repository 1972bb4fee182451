/*
 * BundleResultListener bound to one TimetableSetupFormattingFragment at construction; each
 * result's request key and bundle are passed, together with that fragment, to
 * TimetableSetupFormattingFragment.ResultListenersCollector.onCommitResult.
 */
package zalbevik.android.gradehelper.presentation.timetable.dialog;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class TimetableFormattingResultListener implements BundleResultListener {
    public final TimetableSetupFormattingFragment fragment;

    public TimetableFormattingResultListener(TimetableSetupFormattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        TimetableSetupFormattingFragment.ResultListenersCollector.onCommitResult(fragment, requestKey, bundle);
    }
}
