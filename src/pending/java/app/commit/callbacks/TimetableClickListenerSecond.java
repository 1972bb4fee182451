/*
 * Hands each view click to TimetableCommitFragment.onDateRowClick, passing the fragment captured
 * at construction together with the clicked view.
 */
package app.commit.callbacks;

public final class TimetableClickListenerSecond implements android.view.View.OnClickListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableClickListenerSecond(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onClick(android.view.View it) {
        // No guard or state sits in this listener, so every tap is forwarded to onDateRowClick.
        zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onDateRowClick(fragment, it);
    }
}
