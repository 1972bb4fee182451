/*
 * Relays scroll changes of a NestedScrollView to TimetableCommitFragment.onScrollChanged, keeping
 * the view and all four offsets in their original order.
 */
package app.commit.callbacks;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final TimetableCommitFragment owner;

    public TimetableScrollListener(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Old and new offsets are both passed on. For example, a scroll from Y 0 to 48 arrives as
        // scrollY 48 and oldScrollY 0.
        TimetableCommitFragment.onScrollChanged(this.owner, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
