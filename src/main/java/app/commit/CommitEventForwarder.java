/*
 * Listens for fragment results on behalf of one CommitActivity and hands the activity, request key
 * and bundle to the static CommitActivity.onEventResult, returning nothing.
 */
package app.commit;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitEventForwarder implements FragmentResultListener {
    public final CommitActivity activity;

    public CommitEventForwarder(CommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        CommitActivity.onEventResult(activity, requestKey, bundle);
    }
}
