/*
 * Sends fragment results to BaseCommitFragment.onThirdResult along with the fragment stored at
 * construction, with the key and Bundle passed on untouched.
 */
package app.commit.callbacks;

import android.os.Bundle;

public final class CommitThirdResultRelay implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment;

    public CommitThirdResultRelay(zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBundleResult(String requestKey, Bundle bundle) {
        // The relay adds no key check, so selecting by request key happens inside onThirdResult.
        zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment.onThirdResult(fragment, requestKey, bundle);
    }
}
