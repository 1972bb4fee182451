/*
 * Relays scroll changes of a NestedScrollView to LessonCustomRepeatCommitFragment.onScrollChanged,
 * with the view and all four offsets in their original order.
 */
package app.commit.callbacks;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

public final class LessonCustomRepeatScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final LessonCustomRepeatCommitFragment owner;

    public LessonCustomRepeatScrollListener(LessonCustomRepeatCommitFragment lessonCustomRepeatCommitFragment) {
        this.owner = lessonCustomRepeatCommitFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Old and new offsets both travel on. For example, scrolling up from Y 300 to 260 arrives
        // as scrollY 260 and oldScrollY 300.
        LessonCustomRepeatCommitFragment.onScrollChanged(this.owner, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
