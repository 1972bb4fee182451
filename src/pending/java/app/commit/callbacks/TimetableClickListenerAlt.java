/*
 * Delegates each click on its view to the static TimetableCommitFragment.onEndDateViewClick,
 * supplying the fragment stored at construction and the tapped view.
 */
package app.commit.callbacks;

public final class TimetableClickListenerAlt implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableClickListenerAlt(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // Every click is forwarded unconditionally, and nothing here prevents repeated calls.
        zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onEndDateViewClick(fragment, it);
    }
}
