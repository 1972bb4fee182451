/*
 * Routes clicks to LessonGeneralCommitFragment.onAltClick, passing the fragment stored at
 * construction and the clicked view. The listener itself keeps no other state.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralAltClickListener implements View.OnClickListener {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralAltClickListener(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonGeneralCommitFragment.onAltClick(fragment, view);
    }
}
