/*
 * Hands each view click to LessonGeneralCommitFragment.onDoneClick, passing the fragment bound at
 * construction and the clicked view.
 */
package app.commit.callbacks;

public final class LessonGeneralClickListenerSecond implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralClickListenerSecond(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // The click is forwarded unconditionally, so any guard against a double tap would have to
        // live in onDoneClick.
        zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onDoneClick(fragment, it);
    }
}
