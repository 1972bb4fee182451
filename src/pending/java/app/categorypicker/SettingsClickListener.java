/*
 * Sends each click, with the clicked view, to the lesson occurrence bottom sheet's
 * onDismissClicked for the fragment given at construction.
 */
package app.categorypicker;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final LessonOccurrenceBottomSheetFragment owner;

    public SettingsClickListener(final LessonOccurrenceBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        LessonOccurrenceBottomSheetFragment.onDismissClicked(owner, view);
    }
}
