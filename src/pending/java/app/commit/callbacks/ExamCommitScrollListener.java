/*
 * NestedScrollView scroll listener bound to one ExamCommitFragment. Every scroll change is relayed
 * to ExamCommitFragment.onScrollChanged with the fragment, the view, and then the new and previous
 * x and y offsets, in that order.
 */
package app.commit.callbacks;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamCommitScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final ExamCommitFragment fragment;

    public ExamCommitScrollListener(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ExamCommitFragment.onScrollChanged(this.fragment, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
