/*
 * Forwards fragment results to CommitFragment.onFragmentResultEntry, passing the fragment held
 * since construction first, then the request key and Bundle exactly as received.
 */
package app.commit.callbacks;

import android.os.Bundle;

public final class CommitSecondResultRelay implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment fragment;

    public CommitSecondResultRelay(zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBundleResult(String requestKey, Bundle bundle) {
        // No result is filtered here, so every key registered with this relay reaches the handler.
        zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment.onFragmentResultEntry(fragment, requestKey, bundle);
    }
}
