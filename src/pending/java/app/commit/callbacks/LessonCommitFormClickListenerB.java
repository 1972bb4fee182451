/*
 * Click listener holding one CommitFragment. Each click passes that fragment and the clicked view
 * to the static CommitFragment.onSubjectPickerClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment;

public final class LessonCommitFormClickListenerB implements View.OnClickListener {
    public final CommitFragment fragment;

    public LessonCommitFormClickListenerB(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CommitFragment.onSubjectPickerClick(this.fragment, view);
    }
}
