/*
 * Fragment result listener bound to a CommitActivity at construction; every result is passed, with
 * its request key and bundle, to the static CommitActivity.onExtrasResult.
 */
package app.commit;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitExtrasForwarder implements FragmentResultListener {
    public final CommitActivity activity;

    public CommitExtrasForwarder(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        CommitActivity.onExtrasResult(activity, requestKey, bundle);
    }
}
