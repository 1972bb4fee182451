/*
 * Fragment result listener tied to one CommitActivity; each result's request key and bundle go,
 * with that activity, to the static CommitActivity.onStatusResult.
 */
package app.commit;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitStatusForwarder implements FragmentResultListener {
    public final CommitActivity activity;

    public CommitStatusForwarder(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        CommitActivity.onStatusResult(activity, requestKey, bundle);
    }
}
