/*
 * Relays each fragment result, a request key plus its Bundle, to BaseCommitFragment.onBaseResult
 * for the fragment captured at construction. The relay holds no state beyond that fragment
 * reference.
 */
package app.commit.callbacks;

import android.os.Bundle;

public final class CommitBaseResultRelay implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment;

    public CommitBaseResultRelay(zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBundleResult(String requestKey, Bundle bundle) {
        // The captured fragment goes first, so the static handler always acts on the instance this
        // relay was built for.
        zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment.onBaseResult(fragment, requestKey, bundle);
    }
}
