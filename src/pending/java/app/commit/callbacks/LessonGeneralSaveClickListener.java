/*
 * Click listener that sends each click and its source view to
 * LessonGeneralCommitFragment.onSaveClick, for the fragment captured at construction.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralSaveClickListener implements View.OnClickListener {
    public final LessonGeneralCommitFragment owner;

    public LessonGeneralSaveClickListener(LessonGeneralCommitFragment lessonGeneralCommitFragment) {
        this.owner = lessonGeneralCommitFragment;
    }

    @Override
    public final void onClick(View view) {
        LessonGeneralCommitFragment.onSaveClick(this.owner, view);
    }
}
