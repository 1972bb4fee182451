/*
 * Adapts BundleResultListener to one BaseCommitFragment fixed at construction. Every onResult call
 * passes that fragment, the key and the bundle unchanged to the static
 * BaseCommitFragment.onBundleReceived.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class CommitFormBundleListener implements BundleResultListener {
    public final BaseCommitFragment fragment;

    public CommitFormBundleListener(BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String key, Bundle bundle) {
        BaseCommitFragment.onBundleReceived(this.fragment, key, bundle);
    }
}
