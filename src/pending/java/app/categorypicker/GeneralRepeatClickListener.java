/*
 * Routes each click, with its view, to the general fragment's onRepeatClick. It holds the fragment
 * reference from construction and nothing else.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralRepeatClickListener implements View.OnClickListener {
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralRepeatClickListener(final LessonOccurrenceGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View p0) {
        LessonOccurrenceGeneralFragment.onRepeatClick(fragment, p0);
    }
}
