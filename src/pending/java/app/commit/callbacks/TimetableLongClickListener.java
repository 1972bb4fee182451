/*
 * Handles a long press by calling TimetableCommitFragment.onClearEndDateClick with the captured
 * fragment and the pressed view, and returns that method's boolean.
 */
package app.commit.callbacks;

public final class TimetableLongClickListener implements android.view.View.OnLongClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableLongClickListener(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final boolean onLongClick(android.view.View it) {
        // Under the View.OnLongClickListener contract, a returned true marks the long click as
        // consumed, while false lets the view continue its normal handling.
        return zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onClearEndDateClick(fragment, it);
    }
}
