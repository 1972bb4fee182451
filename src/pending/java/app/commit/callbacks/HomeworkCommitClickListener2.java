/*
 * Forwards each click to HomeworkCommitFragment.onViewClick, giving it the fragment captured at
 * construction and the clicked view. There is no other state.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkCommitClickListener2 implements View.OnClickListener {

    public final HomeworkCommitFragment fragment;

    public HomeworkCommitClickListener2(HomeworkCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeworkCommitFragment.onViewClick(fragment, view);
    }
}
