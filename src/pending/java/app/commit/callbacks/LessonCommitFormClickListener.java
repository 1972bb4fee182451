/*
 * Click listener holding one CommitFragment. Each click passes that fragment and the clicked view
 * to the static CommitFragment.onTimeFieldClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment;

public final class LessonCommitFormClickListener implements View.OnClickListener {
    public final CommitFragment fragment;

    public LessonCommitFormClickListener(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CommitFragment.onTimeFieldClick(this.fragment, view);
    }
}
