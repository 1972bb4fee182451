/*
 * Click listener holding one LessonRepeatCommitFragment. Each click passes that fragment and the
 * clicked view to the static LessonRepeatCommitFragment.onSafetyBeltSecondButtonClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatSecondClickListener implements View.OnClickListener {
    public final LessonRepeatCommitFragment fragment;

    public LessonRepeatSecondClickListener(LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonRepeatCommitFragment.onSafetyBeltSecondButtonClick(this.fragment, view);
    }
}
