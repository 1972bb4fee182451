/*
 * Turns a view click into a call to LessonRepeatCommitFragment.dispatchEveryWeekClick, passing the
 * fragment captured at construction and the clicked view.
 */
package app.commit.callbacks;

public final class LessonRepeatClickListener4 implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment fragment;

    public LessonRepeatClickListener4(zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // The click is forwarded without any check or state of its own, so each tap reaches
        // dispatchEveryWeekClick.
        zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment.dispatchEveryWeekClick(fragment, it);
    }
}
