/*
 * Click listener holding one LessonGeneralCommitFragment. Each click passes that fragment and the
 * clicked view to the static LessonGeneralCommitFragment.onTimeFieldClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralClickListener implements View.OnClickListener {
    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralClickListener(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonGeneralCommitFragment.onTimeFieldClick(this.fragment, view);
    }
}
