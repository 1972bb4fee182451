/*
 * Converts a view click into a call to TimetableCommitFragment.onEndDateRowTapped, passing the
 * captured fragment and the clicked view.
 */
package app.commit.callbacks;

public final class TimetableClickListener implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableClickListener(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // The listener adds no checks of its own, so each click reaches onEndDateRowTapped.
        zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onEndDateRowTapped(fragment, it);
    }
}
