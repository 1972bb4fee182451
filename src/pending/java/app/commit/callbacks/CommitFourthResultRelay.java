/*
 * Delivers fragment results to BaseCommitFragment.onFourthResult, prefixing the fragment captured
 * at construction, so one static handler can serve any fragment instance given to a relay.
 */
package app.commit.callbacks;

import android.os.Bundle;

public final class CommitFourthResultRelay implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment;

    public CommitFourthResultRelay(zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBundleResult(String requestKey, Bundle bundle) {
        // Neither the request key nor the bundle is inspected or copied before the call.
        zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment.onFourthResult(fragment, requestKey, bundle);
    }
}
