/*
 * Turns a view click into a call to the static TimetableCommitFragment.onColorRowClick, supplying
 * the captured fragment and the view that was clicked.
 */
package app.commit.callbacks;

public final class TimetableClickListenerThird implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableClickListenerThird(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // Each click reaches onColorRowClick directly, with no filtering or debouncing in this
        // class.
        zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onColorRowClick(fragment, it);
    }
}
