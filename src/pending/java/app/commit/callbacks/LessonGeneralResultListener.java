/*
 * Receives fragment results as a request key plus a Bundle and forwards both, unchanged, to
 * LessonGeneralCommitFragment.onFragmentResult for the bound fragment.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralResultListener implements BundleResultListener {
    public final LessonGeneralCommitFragment owner;

    public LessonGeneralResultListener(LessonGeneralCommitFragment lessonGeneralCommitFragment) {
        this.owner = lessonGeneralCommitFragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // The key is not checked here, so every result delivered to this listener reaches the
        // handler.
        LessonGeneralCommitFragment.onFragmentResult(this.owner, requestKey, bundle);
    }
}
