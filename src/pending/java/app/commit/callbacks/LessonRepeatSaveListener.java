/*
 * Click listener that passes each click and its source view to
 * LessonRepeatCommitFragment.onSaveClick, on behalf of the fragment bound at construction.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatSaveListener implements View.OnClickListener {
    public final LessonRepeatCommitFragment owner;

    public LessonRepeatSaveListener(LessonRepeatCommitFragment lessonRepeatCommitFragment) {
        this.owner = lessonRepeatCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        LessonRepeatCommitFragment.onSaveClick(this.owner, view);
    }
}
