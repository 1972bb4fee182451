/*
 * Receives fragment results as a request key and a Bundle, and forwards both unchanged to
 * LessonCustomRepeatCommitFragment.onFragmentResult for the bound fragment.
 */
package app.commit.callbacks;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

public final class LessonCustomRepeatResultListener implements BundleResultListener {
    public final LessonCustomRepeatCommitFragment owner;

    public LessonCustomRepeatResultListener(LessonCustomRepeatCommitFragment lessonCustomRepeatCommitFragment) {
        this.owner = lessonCustomRepeatCommitFragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        // No filtering by key happens here, so every result this listener gets reaches the
        // fragment.
        LessonCustomRepeatCommitFragment.onFragmentResult(this.owner, requestKey, bundle);
    }
}
