/*
 * Forwards scroll changes of a NestedScrollView to
 * LessonGeneralCommitFragment.onContentScrollChanged, putting the fragment captured at
 * construction in front of the view and its four scroll positions.
 */
package app.commit.callbacks;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralScrollListener(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The current and previous offsets reach the handler unchanged, so any change in scroll
        // position is worked out there.
        LessonGeneralCommitFragment.onContentScrollChanged(fragment, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
