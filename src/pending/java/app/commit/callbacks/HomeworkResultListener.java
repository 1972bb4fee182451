/*
 * Receives a fragment result as a request key plus a Bundle and passes both, unchanged, to
 * HomeworkCommitFragment.onFragmentResult for the captured fragment.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkResultListener implements BundleResultListener {
    public final HomeworkCommitFragment owner;

    public HomeworkResultListener(HomeworkCommitFragment homeworkCommitFragment) {
        this.owner = homeworkCommitFragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // The key is not filtered here, so every result delivered to this listener reaches the
        // fragment.
        HomeworkCommitFragment.onFragmentResult(this.owner, requestKey, bundle);
    }
}
