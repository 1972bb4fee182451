/*
 * Click listener holding one LessonRepeatCommitFragment. Each click passes that fragment and the
 * clicked view to the static LessonRepeatCommitFragment.onSafetyBeltClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatCommitClickListener implements View.OnClickListener {
    public final LessonRepeatCommitFragment fragment;

    public LessonRepeatCommitClickListener(LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonRepeatCommitFragment.onSafetyBeltClick(this.fragment, view);
    }
}
