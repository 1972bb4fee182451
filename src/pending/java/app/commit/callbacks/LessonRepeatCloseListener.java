/*
 * Click listener that routes each click, with the clicked view, to
 * LessonRepeatCommitFragment.onCloseClick for the fragment given in the constructor.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatCloseListener implements View.OnClickListener {
    public final LessonRepeatCommitFragment owner;

    public LessonRepeatCloseListener(LessonRepeatCommitFragment lessonRepeatCommitFragment) {
        this.owner = lessonRepeatCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        LessonRepeatCommitFragment.onCloseClick(this.owner, view);
    }
}
