/*
 * Routes an ExamItem argument to ReminderCommitFragment.onItemSelected, binding the captured
 * fragment as the first parameter, and returns that method's result.
 */
package app.commit.callbacks;

import items.ExamItem;

public final class ReminderCommitModelFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment;

    public ReminderCommitModelFunction(zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Only items.ExamItem or null passes the cast, and any other type throws
        // ClassCastException before onItemSelected is called.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment.onItemSelected(fragment, ((ExamItem) p0));
    }
}
