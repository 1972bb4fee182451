package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitMessageForwarder implements BundleResultListener {
    public final CommitActivity activity;

    public CommitMessageForwarder(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // Key and bundle pass unchanged to CommitActivity.onMessageResult for the activity
        // captured at construction.
        CommitActivity.onMessageResult(activity, requestKey, bundle);
    }
}
