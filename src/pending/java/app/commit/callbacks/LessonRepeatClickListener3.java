/*
 * Click listener that forwards each click on its attached view, together with that view, to
 * LessonRepeatCommitFragment.onViewClick for the bound fragment.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatClickListener3 implements View.OnClickListener {
    public final LessonRepeatCommitFragment owner;

    public LessonRepeatClickListener3(LessonRepeatCommitFragment lessonRepeatCommitFragment) {
        this.owner = lessonRepeatCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        LessonRepeatCommitFragment.onViewClick(this.owner, view);
    }
}
