/*
 * Relays NestedScrollView scroll changes to LessonRepeatCommitFragment.dispatchScrollChanged,
 * putting the captured fragment ahead of the view and its new and old scroll offsets.
 */
package app.commit.callbacks;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final LessonRepeatCommitFragment fragment;

    public LessonRepeatScrollListener(LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // All four offsets are forwarded as received, so any comparison between old and new
        // positions happens in the handler.
        LessonRepeatCommitFragment.dispatchScrollChanged(fragment, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
