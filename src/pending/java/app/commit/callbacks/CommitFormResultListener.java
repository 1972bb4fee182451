/*
 * Same shape as CommitFormBundleListener, but each onResult passes the stored fragment, key and
 * bundle to BaseCommitFragment.onResultReceived rather than onBundleReceived.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class CommitFormResultListener implements BundleResultListener {
    public final BaseCommitFragment fragment;

    public CommitFormResultListener(BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String key, Bundle bundle) {
        BaseCommitFragment.onResultReceived(this.fragment, key, bundle);
    }
}
