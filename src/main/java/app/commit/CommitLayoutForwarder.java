/*
 * Relays fragment results to CommitActivity.onLayoutResult with the RelativeLayout and activity
 * fixed at construction, then the key and bundle. Both fields are final, so a forwarder made
 * before the layout changes keeps the old container.
 */
package app.commit;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitLayoutForwarder implements FragmentResultListener {
    public final RelativeLayout container;
    public final CommitActivity activity;

    public CommitLayoutForwarder(RelativeLayout container, CommitActivity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        CommitActivity.onLayoutResult(container, activity, requestKey, bundle);
    }
}
