/*
 * Forwards every click, along with the clicked view, to the static general-click handler of the
 * lesson occurrence general fragment captured when the listener was built.
 */
package app.categorypicker;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.dialog.LessonOccurrenceGeneralFragment;

public final class GeneralClickListener implements View.OnClickListener {
    public final LessonOccurrenceGeneralFragment fragment;

    public GeneralClickListener(final LessonOccurrenceGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View p0) {
        LessonOccurrenceGeneralFragment.onGeneralClick(fragment, p0);
    }
}
