/*
 * Delegates each click to the static LessonGeneralCommitFragment.onCancelClick, supplying the
 * fragment captured at construction and the view that was tapped.
 */
package app.commit.callbacks;

public final class LessonGeneralClickListenerAlt implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralClickListenerAlt(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // No checks happen before the call, so every click reaches onCancelClick.
        zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onCancelClick(fragment, it);
    }
}
