/*
 * Forwards each click and its view to the repeat fragment's handleDefaultClick, using the fragment
 * passed in at construction. The sibling listeners differ only in which handler they call.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceRepeatFragment;

public final class RepeatClickListenerB implements View.OnClickListener {
    public final LessonOccurrenceRepeatFragment fragment;

    public RepeatClickListenerB(final LessonOccurrenceRepeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        LessonOccurrenceRepeatFragment.handleDefaultClick(fragment, view);
    }
}
