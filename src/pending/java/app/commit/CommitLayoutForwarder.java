package app.commit;

import android.os.Bundle;
import android.widget.RelativeLayout;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.CommitActivity;

public final class CommitLayoutForwarder implements BundleResultListener {
    public final RelativeLayout container;
    public final CommitActivity activity;

    public CommitLayoutForwarder(RelativeLayout container, CommitActivity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // Container and activity are both fixed at construction; the container comes first in
        // onLayoutResult's arguments.
        CommitActivity.onLayoutResult(container, activity, requestKey, bundle);
    }
}
