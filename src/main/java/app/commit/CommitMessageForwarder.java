/*
 * Adapts fragment results for one CommitActivity: each call forwards the activity it was built
 * with, plus the request key and bundle, to the static CommitActivity.onMessageResult.
 */
package app.commit;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitMessageForwarder implements FragmentResultListener {
    public final CommitActivity activity;

    public CommitMessageForwarder(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        CommitActivity.onMessageResult(activity, requestKey, bundle);
    }
}
