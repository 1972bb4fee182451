/*
 * Passes each request key and result Bundle to BaseCommitFragment.onFifthResult, together with the
 * fragment stored when the relay was created, and adds no handling of its own.
 */
package app.commit.callbacks;

import android.os.Bundle;

public final class CommitFifthResultRelay implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment;

    public CommitFifthResultRelay(zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBundleResult(String requestKey, Bundle bundle) {
        // Key and bundle are forwarded untouched, so any filtering by request key is left to the
        // static handler.
        zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment.onFifthResult(fragment, requestKey, bundle);
    }
}
