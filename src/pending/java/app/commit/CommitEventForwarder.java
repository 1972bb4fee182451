package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitEventForwarder implements BundleResultListener {
    public final CommitActivity activity;

    public CommitEventForwarder(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // Request key and bundle are passed unchanged to CommitActivity.onEventResult for the
        // captured activity.
        CommitActivity.onEventResult(activity, requestKey, bundle);
    }
}
