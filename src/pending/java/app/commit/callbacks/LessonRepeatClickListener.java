/*
 * Click listener holding one LessonRepeatCommitFragment. Each click passes that fragment and the
 * clicked view to the static LessonRepeatCommitFragment.onSafetyBeltFirstButtonClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatClickListener implements View.OnClickListener {
    public final LessonRepeatCommitFragment fragment;

    public LessonRepeatClickListener(LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonRepeatCommitFragment.onSafetyBeltFirstButtonClick(this.fragment, view);
    }
}
