/*
 * Turns clicks into calls to LessonGeneralCommitFragment.onThirdClick for the stored fragment,
 * passing the clicked view along with it.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralThirdClickListener implements View.OnClickListener {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralThirdClickListener(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonGeneralCommitFragment.onThirdClick(fragment, view);
    }
}
