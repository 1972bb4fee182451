/*
 * Routes each request key and result Bundle to TeacherCommitFragment.onFragmentResult for the
 * fragment captured at construction. The relay adds no checks, so it is only a bridge from the
 * listener interface to that handler.
 */
package app.commit.callbacks;

import android.os.Bundle;

public final class CommitSixthResultRelay implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment fragment;

    public CommitSixthResultRelay(zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBundleResult(String requestKey, Bundle bundle) {
        zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment.onFragmentResult(fragment, requestKey, bundle);
    }
}
