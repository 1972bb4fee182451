/*
 * Click listener that forwards each click on its attached view, with that view, to
 * LessonGeneralCommitFragment.onViewClick for the fragment captured at construction.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralClickListener2 implements View.OnClickListener {
    public final LessonGeneralCommitFragment owner;

    public LessonGeneralClickListener2(LessonGeneralCommitFragment lessonGeneralCommitFragment) {
        this.owner = lessonGeneralCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        LessonGeneralCommitFragment.onViewClick(this.owner, view);
    }
}
