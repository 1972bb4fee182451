/*
 * Converts a view click into a call to LessonGeneralCommitFragment.onAddClick, passing the
 * fragment held since construction and the clicked view.
 */
package app.commit.callbacks;

public final class LessonGeneralClickListener3 implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralClickListener3(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // The listener applies no debounce or state check, so each click triggers onAddClick once.
        zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onAddClick(fragment, it);
    }
}
