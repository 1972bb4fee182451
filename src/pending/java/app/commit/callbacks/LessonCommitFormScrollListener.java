/*
 * NestedScrollView scroll listener bound to one CommitFragment. Every scroll change is relayed to
 * CommitFragment.onScrollChanged with the fragment, the view, and then the new and previous x and
 * y offsets, in that order.
 */
package app.commit.callbacks;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment;

public final class LessonCommitFormScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final CommitFragment fragment;

    public LessonCommitFormScrollListener(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        CommitFragment.onScrollChanged(this.fragment, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
