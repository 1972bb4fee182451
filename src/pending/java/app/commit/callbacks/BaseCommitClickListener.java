/*
 * Turns a view click into a call to the static CommitFragment.onStartDateClickEntry, passing the
 * fragment captured at construction and the clicked view.
 */
package app.commit.callbacks;

public final class BaseCommitClickListener implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment fragment;

    public BaseCommitClickListener(zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // The constructor does not check the fragment, so a null fragment reaches the handler as
        // null.
        zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment.onStartDateClickEntry(fragment, it);
    }
}
