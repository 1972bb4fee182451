/*
 * BundleResultListener bound to one TimetableSetupFormattingFragment at construction; each
 * result's request key and bundle are passed, together with that fragment, to
 * TimetableSetupFormattingFragment.ResultListenersCollector.onNextResult.
 */
package zalbevik.android.gradehelper.presentation.timetable.dialog;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

public final class TimetableFormattingApplyListener implements BundleResultListener {
    public final TimetableSetupFormattingFragment fragment;

    public TimetableFormattingApplyListener(TimetableSetupFormattingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        TimetableSetupFormattingFragment.ResultListenersCollector.onNextResult(fragment, requestKey, bundle);
    }
}
