/*
 * Turns a click into a call to TeacherCommitFragment.onPickImageClick. That call receives the
 * fragment stored at construction and the view that was clicked, and no other state is kept.
 */
package app.commit.callbacks;

import android.view.View;

public final class CommitDialogClickListener implements View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment fragment;

    public CommitDialogClickListener(zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        zalbevik.android.gradehelper.presentation.commit.fragment.TeacherCommitFragment.onPickImageClick(fragment, view);
    }
}
