/*
 * Relays scroll changes of a NestedScrollView to HomeworkCommitFragment.onScrollChanged, keeping
 * the argument order intact.
 */
package app.commit.callbacks;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment;

public final class HomeworkScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final HomeworkCommitFragment owner;

    public HomeworkScrollListener(HomeworkCommitFragment homeworkCommitFragment) {
        this.owner = homeworkCommitFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Both the new and the previous offsets are passed on. For example, a scroll down from Y
        // 120 to 150 arrives as scrollY 150 and oldScrollY 120.
        HomeworkCommitFragment.onScrollChanged(this.owner, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
