/*
 * Delegates each click on its view to HomeworkCommitFragment.onDateClick, passing the fragment
 * stored at construction and the view that was clicked.
 */
package app.commit.callbacks;

public final class HomeworkCommitClickListenerAlt implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment;

    public HomeworkCommitClickListenerAlt(zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // Nothing guards against repeated taps here, so every click reaches onDateClick.
        zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment.onDateClick(fragment, it);
    }
}
