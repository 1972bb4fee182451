/*
 * Routes each click to LessonRepeatCommitFragment.dispatchCustomClick, passing the fragment stored
 * at construction and the view that was clicked. No other state is kept.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatClickListener2 implements View.OnClickListener {

    public final LessonRepeatCommitFragment fragment;

    public LessonRepeatClickListener2(LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LessonRepeatCommitFragment.dispatchCustomClick(fragment, view);
    }
}
