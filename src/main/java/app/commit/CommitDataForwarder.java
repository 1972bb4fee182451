/*
 * Adapts fragment results for a CommitActivity: each onFragmentResult call passes the bound
 * activity, the request key and the bundle straight to the static CommitActivity.onDataResult.
 */
package app.commit;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitDataForwarder implements FragmentResultListener {
    public final CommitActivity activity;

    public CommitDataForwarder(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        CommitActivity.onDataResult(activity, requestKey, bundle);
    }
}
