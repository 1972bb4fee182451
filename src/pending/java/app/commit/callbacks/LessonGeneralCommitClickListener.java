/*
 * Click listener holding one LessonGeneralCommitFragment. Each click passes that fragment and the
 * clicked view to the static LessonGeneralCommitFragment.onSafetyBeltClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralCommitClickListener implements View.OnClickListener {
    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralCommitClickListener(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonGeneralCommitFragment.onSafetyBeltClick(this.fragment, view);
    }
}
