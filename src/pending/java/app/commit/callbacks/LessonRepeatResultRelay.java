/*
 * Passes every request key and result Bundle to LessonRepeatCommitFragment.dispatchDismissResult,
 * together with the fragment captured at construction.
 */
package app.commit.callbacks;

import android.os.Bundle;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatResultRelay implements app.fragment.viewmodel.BundleResultListener {

    public final LessonRepeatCommitFragment fragment;

    public LessonRepeatResultRelay(LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBundleResult(String requestKey, Bundle bundle) {
        // Nothing is filtered or copied here, so the static handler decides which keys matter.
        LessonRepeatCommitFragment.dispatchDismissResult(fragment, requestKey, bundle);
    }
}
