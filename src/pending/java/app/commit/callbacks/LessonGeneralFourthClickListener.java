/*
 * Sends each click to LessonGeneralCommitFragment.onFourthClick with the captured fragment first
 * and the clicked view second, and keeps no other state.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralFourthClickListener implements View.OnClickListener {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralFourthClickListener(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonGeneralCommitFragment.onFourthClick(fragment, view);
    }
}
